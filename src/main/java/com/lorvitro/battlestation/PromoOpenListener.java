/*
 * Open-button listener for the promo screen: it marks the screen visible but inactive and
 * optionally starts an asynchronous track-code check.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class PromoOpenListener implements ItemListener {
	final PromoScreen owner;

	PromoOpenListener(PromoScreen promoscreen) {
		owner = promoscreen;
	}

	@Override
	public final void handle() {
		owner.visibleFlag = true;
		owner.activeFlag = false;
		if (!Game.debugMode && PromoScreen.trackCode != null)
			Game.runAsync(new PromoCodeRunnable(this));
		// When promoOpenUrl is true the plain link is opened; otherwise a market link is
		// preferred, and the literal text "null" counts as missing, so it falls back to promoLink
		// when that is non-null.
		if (PromoScreen.promoOpenUrl == true) {
			Game.getInstance().platform.openUrl(PromoScreen.promoLink);
		} else {
			String s = PromoScreen.promoGoogleLink;
			if (s != null && !"null".equals(s))
				Game.getInstance().platform.openMarketLink(s);
			else if (PromoScreen.promoLink != null)
				Game.getInstance().platform.openUrl(PromoScreen.promoLink);
		}
	}
}
