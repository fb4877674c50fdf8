/*
 * Close-button handler for the promo-code screen. That screen's close clears both the active and
 * the visible flag.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class PromoCloseListener implements ItemListener {
	final PromoCodeScreen screen;
	
	PromoCloseListener(PromoCodeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handle() {
		this.screen.close();
	}
}
