package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.GameState;
import fi.braretec.framework.screen.ItemListener;

/**
 * Continues the saved game: the menu state exits to its next state.
 * 
 */
final class ContinueListener implements ItemListener {
    ContinueListener(MainMenuScreen paramMainMenuScreen) {
        menu = paramMainMenuScreen;
    }

    @Override
    public final void handle() {
        Game.getInstance().getCurrentState();
        GameState.requestExit();
    }

    final MainMenuScreen menu;
}
