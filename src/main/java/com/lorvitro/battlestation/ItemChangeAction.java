package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

/**
 * Opens the targeting settings popup for the entry's weapon.
 */
final class ItemChangeAction implements ItemListener {
	final ItemEntry entry;
	final StationPopup popup;
	
	ItemChangeAction(ItemEntry entry, StationPopup pu) {
		this.entry = entry;
		this.popup = pu;
	}


	@Override
	public void handle() {		
		// The local popup shadows the field; the transition uses the entry's own popup.
		TargetSettingsPopup popup = new TargetSettingsPopup(entry.popup.game, entry.item);
		entry.popup.transitionTo("", 20, popup);
	}

}
