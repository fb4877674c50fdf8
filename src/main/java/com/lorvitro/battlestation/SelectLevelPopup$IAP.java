package com.lorvitro.battlestation;

/**
 * Constant names double as store SKUs and must match them exactly for prices to be filled in.
 */
public enum SelectLevelPopup$IAP {

	level1endless,

	level2,

	level2endless,

	l1and2bundle;

	/**
	 * Empty until a store result arrives; volatile because it may be read while being set.
	 */
	private volatile String price = "";

	public final String getPrice() {
		return this.price;
	}

	public final void setPrice(String price) {
		this.price = price;
	}
}
