/*
 * Switches the station popup to its tactics tab and records Tactics in the shared
 * StationPopup.currentTab field.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class TacticsTabAction implements ItemListener {
	final StationPopup popup;
	
	TacticsTabAction(StationPopup pu) {
		this.popup = pu;
	}

	@Override
	public void handle() {
		popup.setActiveTab(popup.tacticsTab);
		StationPopup.currentTab = StationPopup.TabType.Tactics;
	}
	
}
