package com.lorvitro.battlestation.entities;

/**
 * Lifecycle of a fighter. Only Launched and Recalled fighters are drawn.
 */
public enum Fighter$Status {
	Repairing, Launched, Recalled, Dead, InHangar
}
