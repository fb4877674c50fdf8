package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.GameState;
import fi.braretec.framework.screen.ItemListener;

/**
 * Quits game
 * 
 */
final class QuitListener implements ItemListener {
    QuitListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        Game.getInstance().getCurrentState();
        GameState.requestExit();
    }

    final MainMenuScreen menu;
}
