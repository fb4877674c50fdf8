package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

/**
 * Closes the level-select popup by passing false to two of its accessors.
 */
final class PopupCloseListener implements ItemListener {

	final SelectLevelPopup owner;

	PopupCloseListener(SelectLevelPopup selectLevel) {
		owner = selectLevel;
	}

	@Override
	public final void handle() {
		SelectLevelPopup.access$400(owner, false);
		SelectLevelPopup.access$500(owner, false);
	}
}
