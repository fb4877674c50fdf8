/*
 * Submit handler that marks the screen as submitted and removes the Submit button from input
 * handling, so it takes no further presses. A null, empty or over-long code only sets the error
 * message. Any other code starts a RedeemCodeTask through Game.runCallable, whose Future goes into
 * pendingRedeem for onUpdate to poll.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;
import fi.braretec.framework.screen.ItemListener;

final class SubmitListener implements ItemListener {
	final PromoCodeScreen screen;
	
	SubmitListener(PromoCodeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void handle() {
		this.screen.submitted = true;
		this.screen.removeInputHandler(this.screen.submitButton);
		this.screen.message = "";
		if (this.screen.code == null) {
			this.screen.message = "Invalid code entered";
		}
		// Ten characters pass this check; eleven are rejected.
		if (this.screen.code != null && this.screen.code.length() > 10) {
			this.screen.message = "Invalid code entered";
		}
		if ("".equals(this.screen.code)) {
			this.screen.message = "Invalid code entered";
		}
		// The message doubles as the validation flag, so a task starts only when none of the three
		// checks above set the error text.
		if (!"Invalid code entered".equals(this.screen.message)) {
			String enteredCode = this.screen.code;
			this.screen.pendingRedeem = Game.getInstance().runCallable(new RedeemCodeTask(enteredCode));
		}
	}
}
