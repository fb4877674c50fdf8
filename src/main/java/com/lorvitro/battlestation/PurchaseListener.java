/*
 * Billing callback that maps a product name to a SelectLevelPopup.IAP value and sets the matching
 * unlock flags in the profile.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.billing.InapListener;

public final class PurchaseListener implements InapListener {
	@Override
	public final void onResult(String s) {
		try {
			// An unknown or null name makes valueOf throw, which is swallowed, so no flag changes.
			switch (SelectLevelPopup.IAP.valueOf(s)) {
			case l1and2bundle:
				Battlestation.profile.u1a2e = 1;
				Battlestation.profile.u2 = 1;
				Battlestation.profile.u2e = 1;
				Battlestation.profile.u1e = 1;
				break;

			case level2:
				Battlestation.profile.u2 = 1;
				break;

			case level1endless:
				Battlestation.profile.u1e = 1;
				break;

			case level2endless:
				Battlestation.profile.u2e = 1;
				break;

			default:
				break;
			}
		} catch (Exception exception) {
		}
		// Set on every result, including unknown names, so the popup refreshes its purchase state.
		SelectLevelPopup.iapRefresh = true;
	}
}
