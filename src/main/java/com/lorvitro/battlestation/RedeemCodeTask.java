/*
 * A Callable that SubmitListener passes to Game.runCallable, whose Future PromoCodeScreen polls.
 * Each call builds a new PromoCodes client and returns its checkCode result for the stored code.
 */
package com.lorvitro.battlestation;

import fi.braretec.shared.Services.PromoCodeResult;
import fi.braretec.shared.Services.PromoCodes;

import java.util.concurrent.Callable;

final class RedeemCodeTask implements Callable<PromoCodeResult> {
	final String code;
	
	RedeemCodeTask(String code) {
		this.code = code;
	}
	
	@Override
	public final PromoCodeResult call() {
		return new PromoCodes("YOUR_APP_ID", "YOUR_APP_SECRET").checkCode(this.code);
	}
}
