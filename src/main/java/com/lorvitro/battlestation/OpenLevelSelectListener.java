package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenLevelSelectListener implements ItemListener {
    OpenLevelSelectListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        SelectLevelPopup localSelectLevelPopup = new SelectLevelPopup(menu);
        // 46 is the client ID the menu sees when this transition finishes.
        menu.transitionTo("", 46, localSelectLevelPopup);
    }

    final MainMenuScreen menu;
}
