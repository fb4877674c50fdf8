/*
 * Toggles music and swaps in a new music button whose label shows the new state, reusing the
 * owner's listener.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

final class PauseMusicToggleListener implements ItemListener {

	final PausePopup owner;
	
	PauseMusicToggleListener(PausePopup pausePopup) {
		owner = pausePopup;
	}

	@Override
	public final void handle() {
		Settings.musicEnabled = !Settings.musicEnabled;
		// The old button is removed first so only one button at this spot takes input; the
		// animation is loaded before the new one is added.
		owner.removeInputHandler(owner.musicButton);
		owner.musicButton = new MenuButton(240.0F, 550.0F,
				(Settings.musicEnabled ? "music on" : "music off"));
		owner.musicButton.setListener(owner.musicToggleListener);
		owner.musicButton.setScale(0.5F, 0.5F);
		owner.musicButton.loadAnimation();
		owner.addInputHandler(owner.musicButton);
	}
	
}
