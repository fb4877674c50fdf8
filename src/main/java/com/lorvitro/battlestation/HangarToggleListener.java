/*
 * Toggles the hangar flag on the battle screen and sets every hangar on the station to launch or
 * stop to match. onUpdate later clears the flag when no hangar is still launching.
 */
package com.lorvitro.battlestation;

import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.screen.ItemListener;

final class HangarToggleListener implements ItemListener {
	
	final BattleStationScreen screen;

	HangarToggleListener(BattleStationScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handle() {
		// Toggle the hangar state.
		screen.hangarOpen = !screen.hangarOpen;
		// Closing drops the button's pressed look at once instead of waiting for onUpdate.
		if (!screen.hangarOpen) screen.launchButton.setProgress(0);

		// Set all hangars in the station.
		for(Weapon w : screen.station.getComponents()) {
			// Components that are not hangars keep their state.
			if(w.getItem() == Item.Hangar) {
				((HangarWeapon)w).setLaunching(screen.hangarOpen);
			}
		}
	}

}
