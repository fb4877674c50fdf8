/*
 * Listener that asks the platform to open the game's rating page when its item fires.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class RateListener implements ItemListener {
	final GameOverScreen owner;

	RateListener(GameOverScreen gameoverscreen) {
		owner = gameoverscreen;
	}

	@Override
	public final void handle() {
		Game.getInstance().platform.rateGame();
	}
}
