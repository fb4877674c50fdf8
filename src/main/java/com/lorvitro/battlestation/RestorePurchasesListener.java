package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

/**
 * Asks billing to restore earlier purchases.
 */
final class RestorePurchasesListener implements ItemListener {

	final SelectLevelPopup owner;

	RestorePurchasesListener(SelectLevelPopup selectlevelpopup) {
		owner = selectlevelpopup;
	}

	@Override
	public final void handle() {
		Game.getInstance().platform.getAdsHandler().restorePurchases();
	}
}
