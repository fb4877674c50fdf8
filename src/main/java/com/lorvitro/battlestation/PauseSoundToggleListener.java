/*
 * Toggles sound and replaces the owner's sound button with one labelled by the new state, reusing
 * the same listener.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

final class PauseSoundToggleListener implements ItemListener {
	final PausePopup owner;

	PauseSoundToggleListener(PausePopup popup) {
		owner = popup;
	}

	@Override
	public final void handle() {
		Settings.soundEnabled = !Settings.soundEnabled;
		// Removing the old handler before adding the new one keeps exactly one sound button taking
		// input.
		owner.removeInputHandler(owner.soundButton);
		owner.soundButton = new MenuButton(240.0F, 450.0F,
				(Settings.soundEnabled ? "sound on" : "sound off"));
		owner.soundButton.setListener(owner.soundToggleListener);
		owner.soundButton.setScale(0.5F, 0.5F);
		owner.soundButton.loadAnimation();
		owner.addInputHandler(owner.soundButton);
	}
}
