package com.lorvitro.battlestation;

/**
 * Game services of the platform: sign-in, leaderboards and achievements.
 */
public interface GameServices {
	/**
	 * isSignedIn reports whether sign-in has taken effect.
	 */
	void signIn();

	boolean isSignedIn();

	void showAchievements();

	/**
	 * Only shows the board; nothing is submitted.
	 */
	void showLeaderboard(Battlestation.BLeaderboard board);

	/**
	 * The score goes to the named board only.
	 */
	void submitScore(int score, Battlestation.BLeaderboard board);

	/**
	 * Returns whether the unlock was accepted; callers keep the result and try again later on false.
	 */
	boolean unlockAchievement(Battlestation.BAchievement achievement);
}
