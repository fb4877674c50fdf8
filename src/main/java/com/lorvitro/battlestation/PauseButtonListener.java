/*
 * Opens the pause popup over the battle screen and pauses play.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class PauseButtonListener implements ItemListener {
	
	final BattleStationScreen screen;
	final MusicPlayer musicPlayer;

	PauseButtonListener(BattleStationScreen screen, MusicPlayer musicPlayer) {
		this.screen = screen;
		this.musicPlayer = musicPlayer;
	}

	@Override
	public final void handle() {
		// Uses code 1 so onTransitionComplete resumes play when the popup closes.
		screen.transitionTo("", 1, new PausePopup(screen, musicPlayer));
		// Play is paused after the popup's transition is started.
		PlayScreen.pause();
	}

}
