/*
 * Pause-menu listener that clears the saved game in the profile and returns to the menu state.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class QuitToMenuListener implements ItemListener {
	final PausePopup owner;

	QuitToMenuListener(PausePopup popup) {
		owner = popup;
	}

	@Override
	public final void handle() {
		owner.visibleFlag = true;
		Battlestation.profile.clearGame();
		Game.getInstance().changeState("menu");
	}
}
