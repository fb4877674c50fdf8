/*
 * Close-button listener that hides and deactivates the promo screen.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class PromoDismissListener implements ItemListener {
	final PromoScreen owner;

	PromoDismissListener(PromoScreen promoscreen) {
		owner = promoscreen;
	}

	@Override
	public final void handle() {
		owner.visibleFlag = false;
		owner.activeFlag = false;
	}
}
