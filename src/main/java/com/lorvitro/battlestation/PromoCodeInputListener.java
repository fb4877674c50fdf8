/*
 * Receives the result of the platform text-input dialog and writes it into the screen's volatile
 * code and inputReady fields. onUpdate checks inputReady to re-measure the entered text.
 * Cancelling clears inputReady but leaves the previous code in place.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Input.TextInputListener;

final class PromoCodeInputListener implements TextInputListener {
	final PromoCodeScreen screen;
	
	PromoCodeInputListener(PromoCodeScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void input(String text) {
		this.screen.code = text;
		this.screen.inputReady = true;
	}
	
	@Override
	public final void canceled() {
		this.screen.inputReady = false;
	}
}
