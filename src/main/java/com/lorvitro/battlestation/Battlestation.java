package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.lorvitro.battlestation.items.Item;

import fi.braretec.framework.Game;
import fi.braretec.framework.GameState;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.PlatformServices;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.billing.InapListener;
import fi.braretec.framework.input.BaseInput;
import fi.braretec.framework.library.AssetFallback;
import fi.braretec.framework.library.Audio;
import fi.braretec.utils.Interval;
import fi.braretec.utils.Range;

import java.util.ArrayList;
import java.util.List;

/**
 * The game. It is laid out for a 480x800 portrait screen; after the library has loaded it registers
 * the menu, play, game over and blank states, linked menu -> blank -> play -> game over -> menu.
 */
public final class Battlestation extends Game {
	/** The player's profile and saved game. */
	public static SaveData profile;
	/** Game services of the platform (sign-in, leaderboards, achievements). */
	public static GameServices services;

	/**
	 * The leaderboards that scores are submitted to and shown from.
	 */
	public enum BLeaderboard {
		Level1, Level2
	}

	/** The names are tracker keys; keep them as they are. */
	public enum BAchievement {
		KillBoss, ShieldlMastery, HangarMastery, RepairDespair, MRBolt, Beginner, Master, GettingStarted, Impressive,
		OutOfThisWorld
	}

	public Battlestation(final PlatformServices platform, final GameServices services, final BaseInput input) {
		super(new Range(480, 800), new Interval(440, 481), new Interval(700, 801), platform, new SplashScreen());
		// Kept static so any screen can reach the services. It is set here, before onLoadFinished
		// builds any state.
		Battlestation.services = services;
		setInputHandler(input);
	}

	/**
	 * True when the platform offers its analytics hooks (not on the desktop).
	 */
	public static boolean isPlatformEnabled() {
		// DesktopPlatform returns null here, so this is always false with it.
		return Game.getInstance().platform.getAnalytics() != null;
	}

	/**
	 * The store ids of every in-app product, to query their prices.
	 */
	public static List<String> getPurchaseState() {
		// One id per SelectLevelPopup.IAP constant, in declaration order; each constant's toString
		// is sent as the store id.
		final List<String> skus = new ArrayList<String>();
		for (final SelectLevelPopup.IAP iap : SelectLevelPopup.IAP.values()) {
			skus.add(iap.toString());
		}
		return skus;
	}

	@Override
	protected final void loadResources() {
		// Both minifying and magnifying use linear filtering.
		Settings.minFilter = TextureFilter.Linear;
		Settings.magFilter = TextureFilter.Linear;
		// Reads the stored profile; Battlestation.profile is null until this runs.
		profile = new SaveData();
	}

	@Override
	protected final void onVersionUpdate() {
	}

	@Override
	public final String getGameId() {
		return "com.lorvitro.battlestation";
	}

	@Override
	public final InapListener createLoader() {
		return new PurchaseListener();
	}

	@Override
	protected final void onLoadFinished() {
		// An animation missing from the library is drawn as a plain box instead of failing.
		final FrameAnimation missing = Game.library.getAnimation("uiBoxCorner");
		Game.library.setFallback(new AssetFallback() {
			@Override
			public FrameAnimation getAnimation() {
				return missing;
			}

			@Override
			public BoneAnimation getBoneAnimation() {
				return null;
			}

			@Override
			public Audio getAudio() {
				return null;
			}

			@Override
			public boolean isAvailable() {
				return true;
			}
		});
		// Runs after the fallback is set, so item animations missing from the library also get the
		// box.
		Item.loadAnimations();
		// The price query is started here and its task is kept on SelectLevelPopup for the popup
		// to read.
		SelectLevelPopup.iapTask = platform.getAdsHandler().queryItems(getPurchaseState());
		MusicManager.load("music/menu.wav", "menu");
		MusicManager.load("music/score.wav", "score");
		MusicManager.load("music/m1.wav", "m1");
		MusicManager.load("music/m2.wav", "m2");
		MusicManager.load("music/m3.wav", "m3");
		// PlayScreen's music player takes the tracks when it is built, so their loads must be done.
		MusicManager.waitReady();
		final GameState menu = new MenuState(this, "menu", new MainMenuScreen());
		final GameState play = new PlayScreen();
		final GameState over = new GameOverState(this, "gameover", new GameOverScreen());
		final GameState blank = new BlankState(this, "blank", new AutoAdvanceScreen());
		menu.setNextState(blank);
		blank.setNextState(play);
		play.setNextState(over);
		over.setNextState(menu);
		// The first state added is the one shown when loading ends.
		addState(menu);
		addState(play);
		addState(over);
		addState(blank);
	}

	@Override
	protected final void onLoaded() {
	}

	@Override
	protected final void onBeforeSuspend() {
		// Written before suspending, so the profile is stored even if the game is not resumed.
		profile.save();
	}

	@Override
	public final void onAfterResume() {
		// Runs off the calling thread with this game passed to the task.
		Game.runAsync(new SaveUserTask(this));
	}
}
