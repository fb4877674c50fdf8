/*
 * Item listener that switches the game to the "menu" state when its item fires; the owning screen
 * is only stored.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class BackToMenuListener implements ItemListener {
	final GameOverScreen owner;

	BackToMenuListener(GameOverScreen gameoverscreen) {
		owner = gameoverscreen;
	}

	@Override
	public final void handle() {
		Game.getInstance().changeState("menu");
	}
}
