/*
 * Runnable that builds a PromoCodes client with the app's credentials and checks the configured
 * PromoScreen.trackCode.
 */
package com.lorvitro.battlestation;

import fi.braretec.shared.Services.PromoCodes;

final class PromoCodeRunnable implements Runnable {
	final PromoOpenListener owner;

	PromoCodeRunnable(PromoOpenListener promoopenlistener) {
		owner = promoopenlistener;
	}

	@Override
	public final void run() {
		(new PromoCodes("YOUR_PROMO_APP_ID",
				"YOUR_PROMO_APP_SECRET")).checkCode(PromoScreen.trackCode);
	}
}
