/*
 * Stand-in for the platform's game services (sign-in, leaderboards, achievements) on the desktop.
 * It keeps in memory what it is told: the sign-in, the best score per leaderboard and the unlocked
 * achievements, answers from that, and shows in a small message window what a services screen would.
 */
package com.lorvitro.battlestation.stub;

import com.lorvitro.battlestation.Battlestation;
import com.lorvitro.battlestation.GameServices;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public final class OfflineGameServices implements GameServices {
	private boolean signedIn;
	private final Map<Battlestation.BLeaderboard, Integer> bestScores = new EnumMap<Battlestation.BLeaderboard, Integer>(
			Battlestation.BLeaderboard.class);
	private final Set<Battlestation.BAchievement> unlocked = EnumSet.noneOf(Battlestation.BAchievement.class);

	@Override
	public void signIn() {
		signedIn = true;
		System.out.println("Game services: signed in");
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void showAchievements() {
		MessageWindow.show("Achievements", unlocked.isEmpty() ? "No achievements unlocked yet." : "Achievements unlocked: "
				+ unlocked);
	}

	@Override
	public void showLeaderboard(final Battlestation.BLeaderboard board) {
		MessageWindow.show("Leaderboard", "Leaderboard " + board + ": "
				+ (bestScores.containsKey(board) ? "best wave " + bestScores.get(board) : "no score yet."));
	}

	/**
	 * Only a signed-in player's score counts; a leaderboard keeps the best one.
	 */
	@Override
	public void submitScore(final int score, final Battlestation.BLeaderboard board) {
		if (signedIn) {
			final Integer best = bestScores.get(board);
			if (best == null || score > best) {
				bestScores.put(board, score);
			}
		}
	}

	/**
	 * Accepted only while signed in, as the real services would.
	 */
	@Override
	public boolean unlockAchievement(final Battlestation.BAchievement achievement) {
		if (signedIn) {
			unlocked.add(achievement);
		}
		return signedIn;
	}
}
