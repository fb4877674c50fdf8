/*
 * Opens a SelectLevelPopup that holds the menu, with client ID 46; the menu's onActivate later
 * finishes that transition.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenLevelSelectListener implements ItemListener {
    OpenLevelSelectListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        menu.transitionTo("", 46, new SelectLevelPopup(menu));
    }

    final MainMenuScreen menu;
}
