/*
 * Pause overlay for the battle screen: it pauses music on creation and offers a new-game button, a
 * continue button, and sound and music toggles. The continue button takes the close button's spot
 * at 400, 50 once the inherited close button is removed. Each toggle flips the global setting and
 * swaps in a new button with the updated label at the same place, reusing the same listener.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ItemListener;

public final class PausePopup extends BasePopup {

	public PausePopup(BattleStationScreen paramBattleStationScreen, MusicPlayer paramMusicPlayerPopup) {
		// Same panel rectangle and background color as TargetSettingsPopup.
		super(paramBattleStationScreen, new Rectangle(50.0F, 140.0F, 380.0F,
				600.0F), backgroundColor);
		musicPlayer = paramMusicPlayerPopup;
		// Music is paused here, so building a popup pauses music.
		MusicManager.pause();
		this.newGameButton = new MenuButton(240.0F, 200.0F, "new");
		this.newGameButton.setListener(new QuitToMenuListener(this));
		this.newGameButton.resize(0.5F, 0.5F);
		addInputHandler(this.newGameButton);
		this.continueButton = new MenuButton(400.0F, 50.0F, "continue");
		this.continueButton.setListener(new ResetPopupListener(this));
		this.continueButton.resize(0.5F, 0.5F);
		addInputHandler(this.continueButton);
		// Removed because the continue button sits at the same 400, 50 position.
		removeInputHandler(closeButton);
		String I;
		if (Settings.soundEnabled) {
			I = "sound on";
		} else {
			I = "sound off";
		}
		this.soundButton = new MenuButton(240.0F, 450.0F, I);
		// This listener is a field initializer, so it has already run by the time the constructor
		// body reaches here.
		this.soundButton.setListener(this.soundToggleListener);
		this.soundButton.resize(0.5F, 0.5F);
		addInputHandler(this.soundButton);
		if (Settings.musicEnabled) {
			I = "music on";
		} else {
			I = "music off";
		}
		this.musicButton = new MenuButton(240.0F, 550.0F, I);
		this.musicButton.setListener(this.musicToggleListener);
		this.musicButton.resize(0.5F, 0.5F);
		addInputHandler(this.musicButton);
	}

	@Override
	protected final void drawContent(SpriteBatch paramSpriteBatch) {
		Fonts.defaultFont.draw(paramSpriteBatch, "Game is paused",
				150, 700);
		Fonts.defaultFont.draw(paramSpriteBatch, "Begin new game?",
				145, 280);
	}

	@Override
	protected final void updateContent(float paramFloat) {
	}

	final ItemListener soundToggleListener = new ItemListener() {
		@Override
		public final void handle() {
			String I;
			// Sound only flips the flag and the label; no playback call is made.
			Settings.soundEnabled = (!Settings.soundEnabled);
			if (Settings.soundEnabled) {
				I = "sound on";
			} else {
				I = "sound off";
			}
			removeInputHandler(soundButton);
			soundButton = new MenuButton(240.0F, 450.0F, I);
			soundButton.setListener(soundToggleListener);
			soundButton.resize(0.5F, 0.5F);
			addInputHandler(soundButton);
		}
	};
	final ItemListener musicToggleListener = new ItemListener() {
		@Override
		public final void handle() {
			String I;
			Settings.musicEnabled = (!Settings.musicEnabled);
			if (Settings.musicEnabled) {
				I = "music on";
				// Turning music on resumes the paused music; turning it off stops it.
				MusicManager.resume();
			} else {
				I = "music off";
				MusicManager.stop();
			}
			removeInputHandler(musicButton);
			musicButton = new MenuButton(240.0F, 550.0F, I);
			musicButton.setListener(musicToggleListener);
			musicButton.resize(0.5F, 0.5F);
			addInputHandler(musicButton);
		}
	};
	final MusicPlayer musicPlayer;
	private MenuButton newGameButton;
	private MenuButton continueButton;
	MenuButton soundButton;
	MenuButton musicButton;
}
