/*
 * Close-button handler that closes its BuyScreen without setting selectedItem, so no purchase is
 * recorded.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class BuyCloseListener implements ItemListener {
	final BuyScreen screen;
	
	BuyCloseListener(BuyScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handle() {
		this.screen.close();
	}
}
