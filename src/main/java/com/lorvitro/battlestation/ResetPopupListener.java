package com.lorvitro.battlestation;

import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ItemListener;

/**
 * Pause-popup listener that closes the popup by passing false to the popup's accessor.
 */
final class ResetPopupListener implements ItemListener {
	final PausePopup owner;

	ResetPopupListener(PausePopup pausePopup) {
		owner = pausePopup;
	}

	@Override
	public final void handle() {
		PausePopup.access$500(owner, false);
		// The music player is read here, but the music flag check after it has an empty body.
		MusicPlayer musicplayer = owner.musicPlayer;
		if(!Settings.musicEnabled)
			;
	}
}
