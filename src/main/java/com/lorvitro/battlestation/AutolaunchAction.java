/*
 * Sets a hangar weapon's autoLaunch flag to the value fixed at construction. TargetSettingsPopup
 * builds two of these, true for the On row and false for the Off row.
 */
package com.lorvitro.battlestation;

import com.lorvitro.battlestation.items.HangarWeapon;

final class AutolaunchAction implements OptionAction {
    AutolaunchAction(TargetSettingsPopup paramTargetSettingsPopup,
            HangarWeapon paramHangarWeapon, boolean paramBoolean) {
        owner = paramTargetSettingsPopup;
        hangar = paramHangarWeapon;
        autolaunch = paramBoolean;
    }

    @Override
    public final void apply() {
        hangar.autoLaunch = autolaunch;
    }

    final TargetSettingsPopup owner;
    final HangarWeapon hangar;
    final boolean autolaunch;
}
