/*
 * Listener for a locked level. With at least one play token, it starts the level the same way
 * LevelPlayAction does and then spends one token. With no tokens, it only sets the popup's color
 * to red.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.screen.ItemListener;

final class LevelTokenAction implements ItemListener {
	final LevelButton button;
	
	LevelTokenAction(LevelButton button) {
		this.button = button;
	}


	@Override
	public void handle() {
		if (Battlestation.profile.playTokens > 0) {
			button.popup.visibleFlag = true;
			button.level.setEndless(button.endless);
			
			PlayScreen.level = button.level;
			MainMenuScreen.startGame();
			
			Battlestation.profile.playTokens--;
		}
		else {
			button.popup.popupColor.set(Color.RED);
		}
		
	}

}
