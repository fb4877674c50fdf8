/*
 * Pairs a ship-choice rule with a part-to-attack rule; both fields start null.
 */
package com.lorvitro.battlestation.ai;

public final class TargetStrategy {
	public ShipPriority shipPriority;
	public AttackPriority attackPriority;

	public enum AttackPriority {
		Shields, Turrets, Hangars, Hull, Random
	}

	public enum ShipPriority {
		Closest, Strongest, Weakest, Random
	}
}
