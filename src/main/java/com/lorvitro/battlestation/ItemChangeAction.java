/*
 * Listener for an entry's Change button. It moves the entry's popup to a new TargetSettingsPopup
 * for that entry's weapon through transitionTo.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

final class ItemChangeAction implements ItemListener {
	final ItemEntry entry;
	final StationPopup popup;
	
	ItemChangeAction(ItemEntry entry, StationPopup pu) {
		this.entry = entry;
		this.popup = pu;
	}


	@Override
	public void handle() {		
		entry.popup.transitionTo("", 20, new TargetSettingsPopup(entry.popup.game, entry.item));
	}

}
