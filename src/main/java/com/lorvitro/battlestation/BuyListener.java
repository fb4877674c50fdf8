package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import fi.braretec.framework.screen.ItemListener;
import fi.braretec.utils.ZOrderCode;

/**
 * Buy button handler for one list entry.
 */
final class BuyListener implements ItemListener {
	final BuyScreen screen;
	final ItemButton entry;
	
	BuyListener(BuyScreen screen, ItemButton entry) {
		this.screen = screen;
		this.entry = entry;
	}
	
	@Override
	public final void handle() {
		// Credits are combined from their two halves here, then split again after the price is
		// taken off.
		final int num = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
		if (num < this.entry.item.getPrice()) {
			// Not enough credits: tint the credits text
			this.screen.creditsColor.r = Color.RED.r;
			this.screen.creditsColor.g = Color.RED.g;
			this.screen.creditsColor.b = Color.RED.b;
			this.screen.creditsColor.a = Color.RED.a;
			return;
		}
		// Both halves are written back so m1 and m2 match the new balance; for example 500 credits
		// and a price of 120 leave 380.
		final ZOrderCode number2 = ZOrderCode.deinterleave(num - this.entry.item.getPrice());
		Battlestation.profile.m1 = number2.x;
		Battlestation.profile.m2 = number2.y;
		// Set before closing so isForward is already true once the popup goes inactive.
		BuyScreen.selectedItem = this.entry.item;
		this.screen.close();
	}
}
