/*
 * A fast, small enemy that alternates between circling its target and charging it. One
 * TargetStrategy (weakest ship, hull first) is shared by both cannons and the EmptyShield used as
 * target finder. sweepOffset fixes, at random, which side it circles on. update2 drives a
 * 4.5-second cycle from aimTimer: about 2 seconds of circling with a new waypoint every 0.2 s,
 * then a boosted charge straight at the target.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.Cannon;
import com.lorvitro.battlestation.items.EmptyShield;
import com.lorvitro.battlestation.items.Pickup;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.math.AngleUtils;

public final class AlienGunship extends AlienShip {
	private final float sweepOffset;
	private EmptyShield targeter;
	private float fireTimer;
	private float aimTimer;

	public AlienGunship() {
		super("alien4", Side.Red);
		// One object is shared by all three components, so changing a field changes how all of
		// them pick targets.
		final TargetStrategy strategy = new TargetStrategy();
		strategy.attackPriority = AttackPriority.Hull;
		strategy.shipPriority = ShipPriority.Weakest;
		this.setShape(new Circle(0.0f, 0.0f, 10.0f));
		this.setSpeed(65);
		this.mover.setMaxTurnRate(2.0f);
		this.setRange(10.0f);
		this.setEnergy(this.maxEnergy = 600);
		final Cannon leftCannon = new Cannon(this);
		leftCannon.setStrategy(strategy);
		// The mount offset's angle, applied with opposite signs so the two cannons mirror each
		// other.
		final float angle = AngleUtils.angleOf(0.0f, 6.0f);
		leftCannon.setTarget(0.0f, 6.0f, -angle);
		leftCannon.setAimTolerance(60.0f);
		this.addComponent(leftCannon);
		final Cannon rightCannon = new Cannon(this);
		rightCannon.setTarget(0.0f, -6.0f, angle);
		rightCannon.setStrategy(strategy);
		rightCannon.setAimTolerance(60.0f);
		this.addComponent(rightCannon);
		(this.targeter = new EmptyShield(this)).setStrategy(strategy);
		this.addComponent(this.targeter);
		// Chosen once per ship, so each gunship circles in one fixed direction.
		if (Game.random.nextBoolean()) {
			this.sweepOffset = -90.0f;
		} else {
			this.sweepOffset = 90.0f;
		}
	}

	@Override
	protected final void update2(final float n) {
		super.update2(n);
		this.fireTimer += n;
		this.aimTimer += n;
		final Vector2 position = this.targeter.getTargetPosition();
		if (position != null) {
			// Charge phase, from 2 to 4.5 s: each frame it aims the mover straight at the target
			// and boosts. Resetting at 4.5 s starts circling again.
			if (this.aimTimer > 2.0f) {
				final float x = position.x;
				final float y = position.y;
				this.mover.setTarget(x, y);
				this.mover.boost();
				if (this.aimTimer > 4.5f) {
					this.aimTimer = 0.0f;
				}
			} else if (this.fireTimer > 0.2f) {
				// circles the target sideways at a fixed distance
				this.fireTimer = 0.0f;
				// tmpVector is a shared scratch vector, so its result is read right after
				// moveInDirection.
				AngleUtils.tmpVector.x = position.x;
				AngleUtils.tmpVector.y = position.y;
				// Takes the bearing from this ship to the target, turned 90 degrees to one side,
				// and moves 200 along it starting from the target.
				final float n2 = AngleUtils.angleTo(this.position, position) + this.sweepOffset;
				AngleUtils.moveInDirection(AngleUtils.tmpVector, n2, false, 200.0f);
				float x2 = AngleUtils.tmpVector.x;
				float y2 = AngleUtils.tmpVector.y;
				// Clamped to x 50–430 and y 20–780, the same box the other ships use.
				if (x2 > 430.0f) {
					x2 = 430.0f;
				}
				if (x2 < 50.0f) {
					x2 = 50.0f;
				}
				if (y2 > 780.0f) {
					y2 = 780.0f;
				}
				if (y2 < 20.0f) {
					y2 = 20.0f;
				}
				this.mover.setTarget(x2, y2);
			}
		}
	}

	@Override
	protected final void onDeath() {
		PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 20);
		PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 200);
		// A 30% chance of a pickup with a spread of 3.
		if (Game.random.nextFloat() < 0.3f) {
			Pickup.spawnRandom(this.position.x, this.position.y, 3.0f);
		}
	}

	@Override
	public final int getPoints() {
		return 150;
	}
}
