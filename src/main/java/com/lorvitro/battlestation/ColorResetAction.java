/*
 * When fired, sets the button's fill color red, green and blue channels to 1 and leaves alpha as
 * it is.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.screen.ItemAction;

final class ColorResetAction implements ItemAction {

	final MenuButton button;

	ColorResetAction(final MenuButton button) {
		this.button = button;
	}

	@Override
	public void fire() {
		button.fillColor.r = 1;
		button.fillColor.g = 1;
		button.fillColor.b = 1;
	}

}
