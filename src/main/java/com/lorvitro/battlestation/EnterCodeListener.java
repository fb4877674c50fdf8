/*
 * Code-button handler that starts a transition from the credits popup to a newly built
 * PromoCodeScreen, passing an empty name and index 0.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class EnterCodeListener implements ItemListener {
	final CreditsScreen screen;
	
	EnterCodeListener(CreditsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handle() {
		this.screen.transitionTo("", 0, new PromoCodeScreen());
	}
}
