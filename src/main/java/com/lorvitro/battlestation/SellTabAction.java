/*
 * Switches the station popup to its sell tab. Unlike the other tab actions, it leaves
 * StationPopup.currentTab unchanged.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class SellTabAction implements ItemListener {
	final StationPopup popup;
	
	SellTabAction(StationPopup pu) {
		this.popup = pu;
	}

	@Override
	public void handle() {
		popup.setActiveTab(popup.sellTab);
	}
	
}
