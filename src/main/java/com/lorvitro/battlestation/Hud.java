/*
 * Spawns asteroids through the play screen's smoke manager: ten at the start at x 0 to 900 in
 * steps of 100, then one at x 600 each time the accumulated delta passes three seconds.
 */
package com.lorvitro.battlestation;

import fi.braretec.framework.Game;

public final class Hud {
	
	private float timer;

	public void update(final float delta) {
		this.timer += delta;
		
		if (timer > 3) {
			// The timer restarts at zero instead of keeping the overshoot, so the gaps run
			// slightly longer than three seconds.
			timer = 0;
			spawnMeteor(600);
		}
	}

	public void spawnInitial() {
		for (int i = 0; i < 10; i++) {
			spawnMeteor(i * 100);
		}
	}

	private static void spawnMeteor(float x) {
		float y = 550 + Game.random.nextFloat() * 150;
		float speed = -30 - Game.random.nextFloat() * 50;
		float dx = Game.random.nextFloat() * 2 - .75F;
		float rotation = Game.random.nextFloat() * 30 - 15;
		// Speed falls between -30 and -80, so the speed argument passed is -3 to -8 and the next
		// argument is 0.575 to 1.2; dx falls between -0.75 and 1.25.
		PlayScreen.smokeManager.spawnAsteroid(x, y, speed * 0.1F, dx, 0.2F - speed / 80F, rotation);
	}
}
