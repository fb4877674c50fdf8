/*
 * End-of-game screen: it shows whether the player won or lost and the last wave reached, records
 * best waves, and hands scores and the boss achievement to the game services when they exist. The
 * static recordResult stores the wave and outcome before the screen is shown, and onActivate and
 * onPrepare then read them, so the screen always reflects the last recordResult call. Three
 * buttons share the layout: menu always takes input, leaderboard only with services, and rate only
 * after a run that reached wave 10. Pressing leaderboard sets pendingSubmit, which onUpdate
 * consumes once to retry the score submission.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.Screen;

public final class GameOverScreen extends Screen {

	public GameOverScreen() {
		// menuButton is built by its field initializer, which runs before this body, so it is
		// already non-null here.
		menuButton.setListener(new BackToMenuListener(this));
		addInputHandler(menuButton);
		menuButton.setScale(0.5F, 0.5F);
		leaderboardButton = new MenuButton(240F, 400F, "leaderboard");
		leaderboardButton.setListener(new LeaderboardListener(this));
		leaderboardButton.setScale(0.5F, 0.5F);
		// Without game services the leaderboard button is created but never receives input.
		if (Battlestation.services != null)
			addInputHandler(leaderboardButton);
		// The rate button is not added here; onActivate decides each time the screen opens whether
		// it takes input.
		rateButton = new MenuButton(240F, 240F, "rate");
		rateButton.setListener(new RateListener(this));
		rateButton.setScale(0.5F, 0.5F);
	}

	@Override
	public final void onHide() {
		// Hiding this screen always returns to the menu state.
		Game.getInstance().changeState("menu");
	}

	@Override
	protected final void onDeactivate() {
	}

	@Override
	public final void onPrepare() {
		SpriteBatch spritebatch = graphicsContext.begin();
		backdrop.draw(0.0F, 240F, 400F, spritebatch);
		Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
		String s;
		float f;
		// f is half the text width, so drawing at 240 - f centres the line on x = 240; a 200-wide
		// title starts at x = 140.
		if (!beatBoss) {
			s = "Humanity Died";
			f = TextSize.measure(Fonts.defaultFont, "Humanity Died").width / 2.0F;
		} else {
			s = "Humanitys Savior";
			f = TextSize.measure(Fonts.defaultFont, "Humanitys Savior").width / 2.0F;
		}
		Fonts.defaultFont.draw(spritebatch, s, 0.0F + (240F - f),
				(600F + 50F) - 0.0F);
		// The wave line is drawn 50 units below the title and only when a wave has been recorded.
		if (lastWave != null) {
			if (beatBoss)
				s = (new StringBuilder("Beat the game at wave ")).append(
						lastWave.number).toString();
			else
				s = (new StringBuilder("Reached wave ")).append(lastWave.number)
						.toString();
			f = TextSize.measure(Fonts.defaultFont, s).width / 2.0F;
			Fonts.defaultFont.draw(spritebatch, s, 0.0F + (240F - f),
					(550F + 50F) - 0.0F);
		}
		applyGraphicsSettings();
		graphicsContext.batch.end();
	}

	@Override
	protected final void onActivate() {
		backdrop = Game.library.getAnimation("bg");
		Game.getInstance().getTracker().incrementInt("games", "finished");
		if (beatBoss)
			Game.getInstance().getTracker().incrementInt("games", "beaten");
		// Removing the button on a short run keeps a handler added after an earlier run of wave 10
		// or more from lingering; when services or lastWave is null the handler set is left as it
		// was.
		if (Battlestation.services != null && lastWave != null)
			if (lastWave.number >= 10)
				addInputHandler(rateButton);
			else
				removeInputHandler(rateButton);
	}

	@Override
	protected final void onTransitionComplete(boolean flag, int i) {
	}

	@Override
	public final void onDispose() {
		MusicManager.play("score", true);
	}

	@Override
	protected final void onTouchDown2(float f, float f1, int i, int j) {
	}

	@Override
	protected final void onTouchDragged(float f, float f1, int i) {
	}

	@Override
	protected final void onTouchUp2(float f, float f1, int i, int j) {
	}

	@Override
	protected final void onUpdate(float f) {
		// pendingSubmit is cleared before the sign-in check, so each leaderboard press gives one
		// retry, made only if the player is signed in by then.
		if (Battlestation.services != null && pendingSubmit && lastWave != null) {
			pendingSubmit = false;
			if (Battlestation.services.isSignedIn())
				submitScore();
		}
	}

	private static void submitScore() {
		// Only Level1 uses its own board; every other level submits to the Level2 board.
		if (PlayScreen.level == Wave.Level.Level1)
			Battlestation.services.submitScore(lastWave.number, Battlestation.BLeaderboard.Level1);
		else
			Battlestation.services.submitScore(lastWave.number, Battlestation.BLeaderboard.Level2);
	}

	/**
	 * Stores the result for display, raises the profile best for the level and mode just played,
	 * and mirrors all four bests to the tracker. With profile.l1 at 9, a non-endless Level1 run
	 * ending at wave 12 sets it to 12, while wave 7 leaves it at 9. Levels other than Level1 and
	 * Level2 change no best.
	 */
	public static void recordResult(Wave wave, boolean flag) {
		lastWave = wave;
		beatBoss = flag;
		switch (PlayScreen.level) {
		case Level1:
			if (PlayScreen.level.isEndless()) {
				if (wave.number > Battlestation.profile.l1e)
					Battlestation.profile.l1e = wave.number;
			} else if (wave.number > Battlestation.profile.l1)
				Battlestation.profile.l1 = wave.number;
			break;

		case Level2:
			if (PlayScreen.level.isEndless()) {
				if (wave.number > Battlestation.profile.l2e)
					Battlestation.profile.l2e = wave.number;
			} else if (wave.number > Battlestation.profile.l2)
				Battlestation.profile.l2 = wave.number;
			break;
		}
		Game.getInstance().getTracker().setStringIfPresent("games", "bestl1",
				Integer.toString(Battlestation.profile.l1));
		Game.getInstance().getTracker().setStringIfPresent("games", "bestl1e",
				Integer.toString(Battlestation.profile.l1e));
		Game.getInstance().getTracker().setStringIfPresent("games", "bestl2",
				Integer.toString(Battlestation.profile.l2));
		Game.getInstance().getTracker().setStringIfPresent("games", "bestl2e",
				Integer.toString(Battlestation.profile.l2e));
		// The boss achievement is requested only while the tracker has no true value for it;
		// storing the call's result means a failed unlock is tried again after the next win.
		if (Battlestation.services != null) {
			if (Battlestation.services.isSignedIn())
				submitScore();
			if (flag
					&& !Game.getInstance().getTracker().getBoolean(
							"achievements",
							Battlestation.BAchievement.KillBoss.toString(),
							false)) {
				boolean result = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.KillBoss);
				Game.getInstance().getTracker().setBoolean("achievements",
						Battlestation.BAchievement.KillBoss.toString(), result);
			}
		}
	}

	/**
	 * Static so recordResult can set them without holding the screen instance.
	 */
	private static Wave lastWave;
	private static boolean beatBoss;
	private FrameAnimation backdrop;
	private final MenuButton menuButton = new MenuButton(240.0F, 320.0F, "menu");
	private final MenuButton leaderboardButton;
	private MenuButton rateButton;
	/**
	 * Set by LeaderboardListener and read and cleared in onUpdate.
	 */
	boolean pendingSubmit;
}
