package com.lorvitro.battlestation;

/**
 * Costs for Level 2 budgets, ordered from cheapest to dearest.
 */
enum Wave$DrawEnemyLevel2 {
	Fighter(1), Baller(3), Striker(6), Carrier(10), Bombarder(15), BattleShip(
			22), Sonic(30), MotherShip(40), MotherShip2(50), joker(75);

	final int cost;

	private Wave$DrawEnemyLevel2(int cost) {
		this.cost = cost;
	}
}
