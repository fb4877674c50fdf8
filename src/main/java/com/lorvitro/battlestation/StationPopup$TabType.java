package com.lorvitro.battlestation;

/**
 * Sell has no matching branch in the StationPopup constructor.
 */
public enum StationPopup$TabType {
	Tactics, Intel, Upgrade, Sell;
}
