/*
 * Starts an unlocked level. It sets the popup's visible flag and the level's endless mode, stores
 * the level in PlayScreen.level, then calls MainMenuScreen.startGame.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class LevelPlayAction implements ItemListener {
	final LevelButton button;
	
	LevelPlayAction(LevelButton button) {
		this.button = button;
	}

	@Override
	public void handle() {
		button.popup.visibleFlag = true;
		button.level.setEndless(button.endless);
		
		PlayScreen.level = button.level;
		MainMenuScreen.startGame();
	}

}
