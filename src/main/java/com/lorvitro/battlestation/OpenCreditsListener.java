package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenCreditsListener implements ItemListener {
    OpenCreditsListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        CreditsScreen localCreditsScreen = new CreditsScreen();
        // Client ID 1 tags the credits transition.
        menu.transitionTo("", 1, localCreditsScreen);
    }

    final MainMenuScreen menu;
}
