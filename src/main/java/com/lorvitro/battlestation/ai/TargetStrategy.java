package com.lorvitro.battlestation.ai;

/**
 * Tells a weapon which ship to pick and which part of it to attack.
 */
public final class TargetStrategy {
	public TargetStrategy$ShipPriority shipPriority;
	public TargetStrategy$AttackPriority attackPriority;
}
