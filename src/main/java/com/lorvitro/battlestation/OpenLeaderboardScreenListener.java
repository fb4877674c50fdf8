/*
 * Moves the main menu to a new LeaderboardScreen with client ID 43; the menu registers this button
 * only when services exist.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenLeaderboardScreenListener implements ItemListener {
    OpenLeaderboardScreenListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        menu.transitionTo("", 43, new LeaderboardScreen());
    }

    final MainMenuScreen menu;
}
