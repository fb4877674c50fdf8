/*
 * Switches the station popup to its intelligence tab and records Intel in the shared
 * StationPopup.currentTab field.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class IntelTabAction implements ItemListener {
	final StationPopup popup;
	
	IntelTabAction(StationPopup pu) {
		this.popup = pu;
	}

	@Override
	public void handle() {
		popup.setActiveTab(popup.intelTab);
		StationPopup.currentTab = StationPopup.TabType.Intel;
	}
	
}
