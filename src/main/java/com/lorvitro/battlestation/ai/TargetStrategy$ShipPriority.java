package com.lorvitro.battlestation.ai;

/**
 * How to choose which ship to attack.
 */
public enum TargetStrategy$ShipPriority {
	Closest, Strongest, Weakest, Random
}
