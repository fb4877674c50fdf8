/*
 * Unlock-button listener that asks the ads handler to buy the level 1 and 2 bundle, passing the
 * IAP value's string form as the product id.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class UnlockAllListener implements ItemListener {

	final UnlockAllItem item;
	final SelectLevelPopup owner;

	UnlockAllListener(UnlockAllItem unlockallitem, SelectLevelPopup selectlevelpopup) {
		item = unlockallitem;
		owner = selectlevelpopup;
	}

	@Override
	public final void handle() {
		Game.getInstance().platform.getAdsHandler().purchase(
				SelectLevelPopup.IAP.l1and2bundle.toString());
	}
}
