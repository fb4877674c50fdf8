/*
 * Listener that asks the platform's ads handler to restore earlier purchases; the popup is only
 * stored.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class ShowPopupListener implements ItemListener {

	final SelectLevelPopup owner;

	ShowPopupListener(SelectLevelPopup selectlevelpopup) {
		owner = selectlevelpopup;
	}

	@Override
	public final void handle() {
		Game.getInstance().platform.getAdsHandler().restorePurchases();
	}
}
