/*
 * Closes the leaderboard screen by clearing its active flag through LeaderboardScreen.deactivate.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class CloseButtonListener implements ItemListener {
	
	final LeaderboardScreen screen;

	CloseButtonListener(LeaderboardScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handle() {
		LeaderboardScreen.deactivate(screen, false);
	}

}
