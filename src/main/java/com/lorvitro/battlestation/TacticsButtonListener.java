/*
 * Opens the station popup on its tactics tab and pauses play, using transition code 1 so play
 * resumes on close.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class TacticsButtonListener implements ItemListener {	
	final BattleStationScreen screen;

	TacticsButtonListener(BattleStationScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handle() {
		screen.transitionTo("", 1, new StationPopup(screen, StationPopup.TabType.Tactics));
		PlayScreen.pause();
	}

}
