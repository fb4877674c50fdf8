/*
 * An enemy armed with two bolters and a shield, whose plasma cannon also picks the point it steers
 * towards, clamped to the play area. Its death spawns an explosion, a 1250 score popup and, with a
 * 60% chance, a pickup.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.PlasmaCannon;
import com.lorvitro.battlestation.items.Shield;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;

public final class AlienFrigate extends AlienShip {
	private PlasmaCannon targeter;

	public AlienFrigate() {
		super("alien1", Side.Red);
		this.setShape(new Circle(0.0f, 0.0f, 40.0f));
		this.setSpeed(15);
		this.mover.setMaxTurnRate(0.3f);
		this.setRange(27.0f);
		this.setEnergy(this.maxEnergy = 600);
		final BolterWeapon leftBolter = new BolterWeapon(this);
		leftBolter.setTarget(0.0f, 20.0f, 0.0f);
		leftBolter.setUpgrade(4);
		this.addComponent(leftBolter);
		final BolterWeapon rightBolter = new BolterWeapon(this);
		rightBolter.setTarget(0.0f, -20.0f, 0.0f);
		rightBolter.setUpgrade(4);
		this.addComponent(rightBolter);
		final Shield shield = new Shield(this, 40);
		shield.setUpgrade(5);
		this.addComponent(shield);
		(this.targeter = new PlasmaCannon(this)).setTarget(20.0f, 0.0f, 0.0f);
		this.addComponent(this.targeter);
	}

	@Override
	protected final void update2(final float n) {
		super.update2(n);
		final Vector2 position = this.targeter.getTargetPosition();
		// With no target, the mover keeps its previous destination.
		if (position != null) {
			float x = position.x;
			float y = position.y;
			// Clamped to x 50–430 and y 20–780. For example, (480, 10) becomes (430, 20).
			if (x > 430.0f) {
				x = 430.0f;
			}
			if (x < 50.0f) {
				x = 50.0f;
			}
			if (y > 780.0f) {
				y = 780.0f;
			}
			if (y < 20.0f) {
				y = 20.0f;
			}
			this.mover.setTarget(x, y);
		}
	}

	@Override
	protected final void onDeath() {
		PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
		PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 1250);
		// nextFloat is in [0, 1), so this is a 60% chance to drop a pickup with a spread of 10.
		if (Game.random.nextFloat() < 0.6f) {
			Pickup.spawnRandom(this.position.x, this.position.y, 10.0f);
		}
	}

	@Override
	public final int getPoints() {
		return 500;
	}
}
