/*
 * The in-game screen. The constructor creates the entity, bullet, effect, number and pickup
 * managers as static fields, so entities can reach them through PlayScreen. Each onShow starts a
 * round by loading the saved station, or creating a fresh one if loading fails, and builds the
 * next wave. update clamps the frame time and advances the stage. Unless paused or blocked, it
 * also steps components, the wave, HUD, music and pickups, and moves to a new wave once the
 * current one is cleared. The static paused and spawnBlocked flags are shared across instances and
 * cleared on each show.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.managers.BattleManager;
import com.lorvitro.battlestation.managers.BulletManager;
import com.lorvitro.battlestation.managers.EffectManager;
import com.lorvitro.battlestation.managers.NumberEffectManager;

import fi.braretec.framework.Game;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.PausableScreen;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.AnimationRenderer;
import fi.braretec.framework.graphics.GuiRenderer;
import fi.braretec.utils.ZOrderCode;

public final class PlayScreen extends PausableScreen {
	private final MusicPlayer musicPlayer;
	private final BattleStationScreen stage;
	private final Hud hud;

	/**
	 * Static so ships and items can reach them. The managers exist only after the constructor has
	 * run, and station is replaced on every onShow.
	 */
	public static Station station;
	public static BattleManager entityManager;
	public static BulletManager projectileManager;
	public static EffectManager effectManager;
	public static EffectManager smokeManager;
	public static NumberEffectManager numberManager;
	public static Pickup pickups;

	private FrameAnimation background;

	private Wave wave;
	/**
	 * Seconds spent since the current wave was cleared.
	 */
	private float waveTimer;
	private int waveNumber;
	public static Wave.Level level;
	private static boolean paused;
	private static boolean spawnBlocked;
	private final GameSound[] sounds;

	public PlayScreen() {
		super("play", new AnimationRenderer());
		this.musicPlayer = new MusicPlayer();
		// The stage is both the drawn screen and the input target.
		this.screen = (this.stage = new BattleStationScreen(this.musicPlayer));
		this.input = this.screen;
		this.hud = new Hud();
		entityManager = new BattleManager();
		this.addComponent(entityManager);
		projectileManager = new BulletManager();
		this.addComponent(projectileManager);
		effectManager = new EffectManager();
		this.addComponent(effectManager);
		smokeManager = new EffectManager();
		this.addComponent(smokeManager);
		numberManager = new NumberEffectManager();
		this.addComponent(numberManager);
		// Pickups are not registered as a component, so update and render tick and draw them
		// explicitly.
		pickups = new Pickup();
		// Cached so every sound can be ticked each frame.
		this.sounds = GameSound.values();
	}

	@Override
	protected final void onHide() {
		this.stage.deactivate();
		MusicManager.stop();
	}

	@Override
	protected final void onShow() {
		resetFlags();
		GameSound.HitShield.setInterval(0.25f);
		GameSound.Laser.setInterval(0.4f);
		paused = false;
		Side.initColors();
		this.stage.activate();
		this.background = Game.library.getAnimation("bg");
		station = new Station(Side.Blue);
		// Set when the saved station fails to load, which forces the new-game path below.
		boolean defaultStation = false;
		try {
			Battlestation.profile.loadStation(station);
		} catch (Exception e) {
			// the saved station could not be loaded, start with a fresh one
			defaultStation = true;
			station = new Station(Side.Blue);
		}
		this.stage.setStation(station);
		station.setPosition(240.0f, 200.0f);
		entityManager.addShip(station);
		waveNumber = 0;
		// A new game, or a failed load, resets the layout to code 0 and counts a started game.
		// Otherwise the saved wave number and layout code are restored.
		if (Battlestation.profile.beginNew != 0 || defaultStation) {
			applyLayout(0);
			Game.getInstance().getTracker().incrementInt("games", "started");
		} else {
			this.waveNumber = Battlestation.profile.wave;
			applyLayout(Battlestation.profile.m);
		}
		// Pre-increment: a fresh game plays wave 1, and a save at wave 7 resumes at wave 8. The
		// stage is given a Wave numbered one lower.
		this.wave = Wave.createWave(++this.waveNumber, level);
		final Wave lastWave = new Wave(this.waveNumber - 1);
		this.stage.setCurrentWave(lastWave);
		pickups.clear();
		MusicManager.stop();
		this.musicPlayer.playRandomTrack();
		this.hud.spawnInitial();
	}

	@Override
	public final void dispose() {
		renderer.setBounds(Settings.touchX, Settings.touchY, Settings.width, Settings.height);
		super.dispose();
	}

	@Override
	public final void render() {
		// Drawn back to front: background, smoke, wave, ships, bullets, effects, pickups, then
		// numbers.
		renderer.begin();
		renderer.draw(this.background, 0.0f, 240.0f, 400.0f);
		smokeManager.draw(renderer);
		this.wave.draw(renderer);
		entityManager.render(renderer);
		projectileManager.draw(renderer);
		entityManager.forEachShip(projectileManager);
		effectManager.draw(renderer);
		pickups.draw(renderer);
		numberManager.draw(renderer);
		renderer.end();
		// Blending is enabled for the shape pass that follows the sprite batch.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		entityManager.renderShapes(GuiRenderer.instance.shapes);
		this.screen.render();
	}

	@Override
	protected final void onEnter() {
	}

	@Override
	protected final void update() {
		float n = Gdx.graphics.getDeltaTime();
		// Caps the step at 25 ms, so a 100 ms stall advances the game by only 0.025 s.
		if (n > 0.025f) {
			n = 0.025f;
		}
		// The stage updates even while paused, so menus keep animating.
		this.stage.update(n);
		// spawnBlocked halts this whole simulation block, not only spawning.
		if (!paused && !spawnBlocked) {
			updateComponents(n);
			this.wave.update(n);
			this.hud.update(n);
			// A cleared normal wave waits until updateShips returns true and more than 1 second
			// has passed before the next wave starts. A cleared boss wave calls onGameWon on each
			// update instead.
			if (this.wave.isCleared()) {
				this.waveTimer += n;
				if (!this.wave.bossWave) {
					// This runs on every frame of the waiting period, not just once.
					this.stage.onWaveComplete(this.wave);
					if (entityManager.updateShips(n) && this.waveTimer > 1.0f) {
						this.waveTimer = 0.0f;
						this.stage.clearWaveDone();
						this.musicPlayer.playRandomTrack();
						this.wave = Wave.createWave(++this.waveNumber, level);
						if (Battlestation.isPlatformEnabled()) {
							// every fifth wave
							if (this.waveNumber % 5 == 0) {
								Game.getInstance().platform.getAnalytics().trigger(false);
							}
						}
					}
				} else {
					this.stage.onGameWon();
				}
			}
			this.musicPlayer.update(n);
			pickups.update(n);
		}
		// The full scene keeps drawing until the game is paused and the menu fade has completed.
		// After that, only the stage is drawn.
		if (!paused || !this.stage.isMenuFadeComplete()) {
			render();
		} else {
			this.stage.render();
		}
		// Sounds are ticked with the clamped step, even while paused.
		for (GameSound sound : this.sounds) {
			sound.update(n);
		}
	}

	@Override
	public final void onDispose() {
	}

	/**
	 * Splits the code's bits into the x and y layout values stored in m1 and m2. Code 0 gives 0
	 * for both.
	 */
	private static void applyLayout(int code) {
		// splits the stored code into its two layout values
		ZOrderCode z = ZOrderCode.deinterleave(code);
		Battlestation.profile.m1 = z.x;
		Battlestation.profile.m2 = z.y;
	}

	public static void resetFlags() {
		paused = false;
		spawnBlocked = false;
	}

	public static void resumeSpawning() {
		spawnBlocked = false;
	}

	public static void suspendSpawning() {
		spawnBlocked = true;
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	public static boolean isPaused() {
		return paused;
	}
}
