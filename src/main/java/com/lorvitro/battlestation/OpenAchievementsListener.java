/*
 * Shows the game services achievements on tap and does nothing when Battlestation.services is
 * null; the menu registers this button only when services exist.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenAchievementsListener implements ItemListener {
    OpenAchievementsListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        if (Battlestation.services != null) {
            Battlestation.services.showAchievements();
        }
    }

    final MainMenuScreen menu;
}
