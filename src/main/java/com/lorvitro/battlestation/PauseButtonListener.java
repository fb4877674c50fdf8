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
		// Uses code 1 so onReturn resumes play when the popup closes.
		PausePopup popup = new PausePopup(screen, musicPlayer);
		screen.transitionTo("", 1, popup);
		PlayScreen.pause();
	}

}
