package com.lorvitro.battlestation;

/**
 * Costs are what each enemy takes from a Level 1 wave budget; a wave equal to one cost spawns that
 * enemy alone.
 */
enum Wave$DrawEnemyLevel1 {
	Fighter(1), Striker(4), Carrier(8), BattleShip(17), MotherShip(35);

	final int cost;

	private Wave$DrawEnemyLevel1(int cost) {
		this.cost = cost;
	}
}
