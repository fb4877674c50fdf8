package com.lorvitro.battlestation.ai;

/**
 * Which part of the chosen ship to attack.
 */
public enum TargetStrategy$AttackPriority {
	Shields, Turrets, Hangars, Hull, Random
}
