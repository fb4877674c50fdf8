package com.lorvitro.battlestation;

import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

/**
 * Pause-popup listener that closes the popup and resumes the music.
 */
final class ResetPopupListener implements ItemListener {
	final PausePopup owner;

	ResetPopupListener(PausePopup pausePopup) {
		owner = pausePopup;
	}

	@Override
	public final void handle() {
		owner.activeFlag = false;
		// The music paused by the popup resumes when music is on.
		if(Settings.musicEnabled)
			MusicManager.resume();
	}
}
