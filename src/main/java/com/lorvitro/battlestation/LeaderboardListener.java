/*
 * Opens the leaderboard matching the level just played when services exist, then flags the owner
 * to retry score submission on its next update.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class LeaderboardListener implements ItemListener {
	final GameOverScreen owner;

	LeaderboardListener(GameOverScreen gameoverscreen) {
		owner = gameoverscreen;
	}

	@Override
	public final void handle() {
		if (Battlestation.services != null) {
			if (PlayScreen.level == Wave.Level.Level1)
				Battlestation.services.showLeaderboard(Battlestation.BLeaderboard.Level1);
			else
				Battlestation.services.showLeaderboard(Battlestation.BLeaderboard.Level2);
			owner.pendingSubmit = true;
		}
	}
}
