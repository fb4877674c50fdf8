/*
 * Close-button handler that deactivates the CreditsScreen it was built with, by calling that
 * screen's close method.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class CreditsCloseListener implements ItemListener {
	final CreditsScreen screen;
	
	CreditsCloseListener(CreditsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handle() {
		this.screen.close();
	}
}
