package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemListener;

/**
 * Closes the level-select popup: not forward, no longer active.
 */
final class PopupCloseListener implements ItemListener {

	final SelectLevelPopup owner;

	PopupCloseListener(SelectLevelPopup selectLevel) {
		owner = selectLevel;
	}

	@Override
	public final void handle() {
		owner.visibleFlag = false;
		owner.activeFlag = false;
	}
}
