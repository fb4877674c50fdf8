/*
 * Switches the station popup to its upgrade tab and records Upgrade in the shared
 * StationPopup.currentTab field.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class UpgradeTabAction implements ItemListener {
	final StationPopup popup;
	
	UpgradeTabAction(StationPopup pu) {
		this.popup = pu;
	}

	@Override
	public void handle() {
		popup.setActiveTab(popup.upgradeTab);
		StationPopup.currentTab = StationPopup.TabType.Upgrade;
	}
	
}
