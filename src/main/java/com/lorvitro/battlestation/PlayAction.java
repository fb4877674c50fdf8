/*
 * Listener that clears the given popup's activeFlag and does nothing else.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class PlayAction implements ItemListener {
	final BasePopup popup;
	
	PlayAction(BasePopup pu) {
		popup = pu;
	}

	@Override
	public void handle() {
		popup.activeFlag = false;
	}

}
