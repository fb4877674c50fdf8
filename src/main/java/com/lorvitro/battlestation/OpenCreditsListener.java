/*
 * Moves the main menu to a new CreditsScreen on tap, with an empty message and client ID 1.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenCreditsListener implements ItemListener {
    OpenCreditsListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        menu.transitionTo("", 1, new CreditsScreen());
    }

    final MainMenuScreen menu;
}
