package com.lorvitro.battlestation;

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
        // From the menu this exits to its next state, the blank state, which leads on to play.
        GameState.requestExit();
    }

    final MainMenuScreen menu;
}
