/*
 * Runs the battle HUD: it places the upgrade, tactics, launch and pause buttons, draws the
 * StatusPanel, a fighter count and the wave, win or game-over messages, and polls the station on
 * each update. setStation must be called before the screen updates or draws. onActivate must run
 * before the first draw, because it loads the statusBarAnim that StatusPanel.draw uses. The button
 * listeners open popups with transition code 1, and onTransitionComplete answers that code by
 * resuming play. A completed wave saves the profile, while a win or the station's energy reaching
 * zero starts a one-second timer that clears the saved game, requests exit and records the result
 * for GameOverScreen.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.tutorial.Tutorial;

import fi.braretec.framework.Game;
import fi.braretec.framework.GameState;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.Screen;
import fi.braretec.framework.screen.ScreenItem;

/**
 * The in-game battle station screen.
 */
public final class BattleStationScreen extends Screen { 
	//	Simple static values
	public static final Color bgColor = Side.makeColor(0x65, 0x8a, 0xa3, 0x100);
	

	//	UI Components
	private final MenuButton upgradeButton;
	private MenuButton tacticsButton;
	/**
	 * Package-visible so HangarToggleListener can reset its progress when the hangar is closed.
	 */
	final ScreenItem launchButton;
	private final ScreenItem pauseButton;
	private final StatusPanel statusPanel;


	//UI values
	private float messageHalfWidth;
	/**
	 * Seconds since the game ended by loss or win; drives the overlay fade and, past 1, the exit.
	 */
	private float gameOverTimer;
	
	private boolean saved;		//	If the game has been won
	private boolean waveDone = false;	//	If a wave has recently completed
	private String message;		//	A message to display

	/**
	 * 0 to about 1; rises while play is paused and falls after, so popups can fade in with it.
	 */
	private float menuFade;
	private float refreshTimer;	//	The time since the last refresh of HUD values
	
	//Logic values
	private String fightersText = "0";
	/**
	 * Set by HangarToggleListener; onUpdate clears it once no hangar is still launching.
	 */
	boolean hangarOpen;
	private boolean tutorialMode;
	//	The current wave
	Wave currentWave; 		

	//	The player station
	Station station;
	/**
	 * Loaded in onActivate; StatusPanel.draw dereferences it, so drawing before activation fails.
	 */
	FrameAnimation statusBarAnim;

	//Misc values
	private Tutorial tutorial;



	//	Constructors

	public BattleStationScreen(MusicPlayer musicPlayer) {	
		super();

		//	Upgrade button
		upgradeButton = new MenuButton(400 - Settings.touchX, 30 + (Settings.touchY / 3.0f), "Upgrade");
		upgradeButton.setListener(new UpgradeButtonListener(this));
		upgradeButton.setScale(0.5f, 0.5f);
		addInputHandler(upgradeButton);

		//	Tactics button
		tacticsButton = new MenuButton(260 - Settings.touchX, 30 + (Settings.touchY / 3.0f), "Tactics");
		tacticsButton.setListener(new TacticsButtonListener(this));
		tacticsButton.setScale(0.5f, 0.5f);
		addInputHandler(tacticsButton);
		// Gives the tactics button the upgrade button's size so the pair matches.
		tacticsButton.resize(upgradeButton.getWidth(), upgradeButton.getHeight());

		//	Launch button
		launchButton = new ScreenItem(400 - Settings.touchX, 90 + (Settings.touchY / 3.0f), "launchButton");
		launchButton.setListener(new HangarToggleListener(this));
		launchButton.setResetTime(0.3f);
		addInputHandler(launchButton);

		//	Pause button
		pauseButton = new ScreenItem(Settings.touchX + 30, 780 - Settings.touchY, "pause");
		pauseButton.setListener(new PauseButtonListener(this, musicPlayer));
		pauseButton.setScale(0.7f, 0.7f);
		pauseButton.enlarge(2.0f);
		addInputHandler(pauseButton);

		//	Status panel
		statusPanel = new StatusPanel(this);

		//Tutorial
		if(Game.isFirstLaunch("tutorial", 1)) {
			// Created only while the first-launch flag for "tutorial" (1) holds; onActivate drops
			// it once the flag stops holding.
			tutorial = new Tutorial(this);
		}
	}



	//	Managerial methods

	@Override
	public final void dispose() {
		super.dispose();
		//Reposition
		upgradeButton.setPosition(400 - Settings.touchX, 30 + (Settings.touchY / 3.0f));
		tacticsButton.setPosition(260 - Settings.touchX, 30 + (Settings.touchY / 3.0f));
		launchButton.setPosition(400 - Settings.touchX, 90 + (Settings.touchY / 3.0f));
		pauseButton.setPosition(Settings.touchX + 30, 780 - Settings.touchY);
	}


	@Override
	protected final void onActivate() {	
		if(inTransition) finishTransition();
		
		// Resets per-game state so a new game starts with no wave, no messages and no fade.
		currentWave = null;
		waveDone = false;
		saved = false;
		gameOverTimer = 0;
		menuFade = 0;
		statusBarAnim = Game.library.getAnimation("statusBar");
		//	Drop the tutorial once it is no longer enabled
		if(tutorial != null && !Game.isFirstLaunch("tutorial", 1)) {
			tutorial = null;
		}
	}

	@Override
	protected final void onDeactivate() {
	}

	@Override
	public final void onHide() {
		// While a transition is running, the hide goes to the underlying screen; otherwise the
		// game returns to the "menu" state.
		if(inTransition) {
			underlying.onHide();
		} else {
			Game.getInstance().changeState("menu");
		}
	}

	@Override
	protected final void onTransitionComplete(boolean finished, int code) {
		// Code 1 is what the pause, upgrade and tactics listeners pass, so closing any of their
		// popups resumes play.
		if(code == 1) {
			PlayScreen.resume();
		}
	}

	@Override
	public final void onDispose() {
	}




	//	Rendering

	@Override
	public final void onPrepare() {
		SpriteBatch batch = graphicsContext.begin();

		//	Tutorial mode
		if(tutorialMode) {
			// In tutorial mode the graphics settings are not applied and no status messages are
			// drawn.
			tutorial.render(batch);
			statusPanel.draw(batch);
			launchButton.draw(0, 0, batch);
			Fonts.defaultFont.setColor(bgColor);
			Fonts.defaultFont.draw(batch, fightersText, launchButton.getX() - 15, launchButton.getY() + 15);
		} else {	
			//	Game mode
			applyGraphicsSettings();

			//	Status panel
			statusPanel.draw(batch);

			//	Hangar display
			Fonts.defaultFont.setColor(bgColor);
			// The count text is refreshed every 0.4 s in onUpdate and drawn just left of the
			// launch button.
			Fonts.defaultFont.draw(batch, fightersText, launchButton.getX() - 15, launchButton.getY() + 15);

			//	Status messages
			if(station.getEnergy() <= 0) {
				// The batch is ended for the overlay and begun again for the text.
				graphicsContext.batch.end();
				// The overlay fades in over the first second: at gameOverTimer 0.5 it is half
				// opaque, and from 1 on it stays fully opaque.
				float saveFade = gameOverTimer;
				if(saveFade > 1) saveFade = 1;
				graphicsContext.drawOverlay(saveFade);

				batch = graphicsContext.begin();
				// Centered on x = 240 by subtracting half the measured text width.
				messageHalfWidth = TextSize.measure(Fonts.defaultFont, "Game Over").width / 2;
				Fonts.defaultFont.draw(batch, "Game Over", 240 - messageHalfWidth, 600);
			} else if((waveDone || saved)) {
				// messageHalfWidth was measured when the message was set in onWaveComplete or
				// onGameWon.
				Fonts.defaultFont.draw(batch, message, 240 - messageHalfWidth, 600);
				// The win message appears without "Game Saved", since onGameWon clears the saved
				// game.
				if(!saved) {
					Fonts.defaultFont.draw(batch, "Game Saved", 167, 550);
				}
			}
		}
		
		graphicsContext.batch.end();
		boolean paused = PlayScreen.isPaused();
		if(paused || menuFade > 0){
			if(paused) {
				// At 5 per second the fade goes from 0 to 1 in 0.2 s, e.g. about 12 frames at 60
				// fps; it stops once at or below 0.
				if(menuFade < 1) menuFade += Gdx.graphics.getDeltaTime() * 5;
			} else {
				menuFade -= Gdx.graphics.getDeltaTime() * 5;
			}
		}
	}
	
	public final float getMenuFade() {
		return menuFade;
	}
	
	public final boolean isMenuFadeComplete() {
		// Popups can treat the fade as done slightly before it reaches 1.
		return menuFade > 0.9f;
	}
	
	@Override
	protected final void onTouchUp2(float x, float y, int pointer, int button) {
	}

	@Override
	protected final void onTouchDown2(float x, float y, int pointer, int button) {
		// Any touch that reaches this screen tries to collect a pickup at that point.
		PlayScreen.pickups.collectAt(x, y);
	}

	@Override
	protected final void onTouchDragged(float x, float y, int pointer) {
	}


	//	Updating

	@Override
	protected final void onUpdate(float delta) {
		statusPanel.update(delta);
		if(tutorial != null) {
			tutorial.update(delta);
		}
		// Runs on both loss (energy 0 or below) and win (saved).
		if(station.getEnergy() <= 0 || saved) {
			gameOverTimer += delta;
			// Called on every update while the game is ending, so no saved game survives a
			// finished game.
			Battlestation.profile.clearGame();
			if(gameOverTimer > 1) {
				GameState.requestExit();
				if(saved) {
					// On a win, the recorded wave is the one after the last completed wave, so
					// currentWave must be set by then.
					GameOverScreen.recordResult(new Wave(currentWave.number + 1), saved);
				} else {
					GameOverScreen.recordResult(currentWave, saved);
				}
			}
		}

		//	Refresh
		refreshTimer += delta;
		// Polls at most every 0.4 s, e.g. three hangars with 4, 0 and 2 fighters left show "6".
		if (refreshTimer > 0.40f) {
			refreshTimer = 0;
			int count = 0;
			for (Weapon weapon : station.getComponents()) {
				if(weapon.getItem() == Item.Hangar) {
					count += ((HangarWeapon)weapon).getFightersLeft();
				}
			}
			fightersText = Integer.toString(count);
		}


		//	If the hangar is open.
		if (hangarOpen) {
			// Half progress keeps the launch button shown as pressed while any hangar launches.
			launchButton.setProgress(0.5f);
			hangarOpen = false;
			for (Weapon weapon : station.getComponents()) {
				if(weapon.getItem() != Item.Hangar) continue;
				// The flag stays true only while some hangar still reports launching, so the
				// button resets by itself once launching ends.
				hangarOpen = ((HangarWeapon)weapon).isLaunching();
				if(hangarOpen) {
					break;
				}
			}
			if(!hangarOpen) {
				launchButton.setProgress(0);
			}
		}
	}



	//	Quick events

	/**
	 * Handles a wave completion and saves the game.
	 */
	public final void onWaveComplete(Wave wave) {
		// Repeated calls are ignored until clearWaveDone, so the game is saved once per wave.
		if(!waveDone) {
			currentWave = wave;
			message = "Wave " + wave.number + " done";
			messageHalfWidth = TextSize.measure(Fonts.defaultFont, message).width / 2;
			waveDone = true;
			// Saves the station together with the wave just finished.
			Battlestation.profile.saveTheGame(station, wave);
			if(tutorial != null) {
				tutorial.startWave(wave);
			}
		}
	}

	public final void clearWaveDone() {
		waveDone = false;
	}

	/**
	 * Handles the winning of the game.
	 */
	public final void onGameWon() {
		// Only the first win call takes effect.
		if(!saved) {
			Battlestation.profile.clearGame();
			// Clearing waveDone makes onPrepare show the win message instead of the wave message.
			waveDone = false;
			saved = true;
			message = "You Saved Humanity!";
			messageHalfWidth = TextSize.measure(Fonts.defaultFont, message).width / 2;
		}
	}



	//	Getters and setters

	public final Station getStation() {
		return station;
	}

	public final void setStation(Station station) {
		this.station = station;
	}

	public final void setCurrentWave(Wave wave) {
		this.currentWave = wave;
		if(tutorial != null) {
			tutorial.startWave(currentWave);
		}
	}

	public final void setTutorialMode(boolean flag) {
		tutorialMode = flag;
	}

	public final MenuButton getButton(String name) {
		// Any name other than "upgrade" yields the tactics button.
		return (name.equals("upgrade")) ?
				upgradeButton : tacticsButton;
	}
}
