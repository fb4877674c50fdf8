/*
 * Opens the leaderboard for one entry's level through the game services, and does nothing when no
 * services object is set.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class OpenLeaderboardListener implements ItemListener {
	
	final LeaderboardEntry entry;
	final LeaderboardScreen screen;

	OpenLeaderboardListener(LeaderboardEntry entry, LeaderboardScreen screen) {
		this.entry = entry;
		this.screen = screen;
	}

	@Override
	public final void handle() {
		if (Battlestation.services != null) {
			Battlestation.services.showLeaderboard(entry.level);
		}
	}

}
