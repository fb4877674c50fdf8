/*
 * Billing stand-in for the desktop, where no store exists: it answers unpaid. Nothing is offered
 * for sale, a purchase or a restore never reports a product as paid (the player is told in a small
 * message window, as a store shows its own answer), and only a test's own call to markPaid reports
 * a product to the game's purchase listener.
 */
package com.lorvitro.battlestation.stub;

import fi.braretec.framework.Game;
import fi.braretec.framework.billing.InapItem;
import fi.braretec.framework.billing.InapStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class UnpaidStore implements InapStore {
	@Override
	public Future<List<InapItem>> queryItems(final List<String> skus) {
		return CompletableFuture.completedFuture((List<InapItem>) new ArrayList<InapItem>());
	}

	@Override
	public void purchase(final String sku) {
		MessageWindow.show("Store", "There is no store on this computer, so nothing was bought.");
	}

	@Override
	public void restorePurchases() {
		MessageWindow.show("Store", "There is no store on this computer, so there are no purchases to restore.");
	}

	/**
	 * For tests only: reports the product as paid to the game.
	 */
	public void markPaid(final String sku) {
		Game.getInstance().createLoader().onResult(sku);
	}
}
