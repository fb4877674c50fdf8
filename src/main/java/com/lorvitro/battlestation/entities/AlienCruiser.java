/*
 * A slow, large enemy with two orb turrets, a hangar and an EmptyShield that also serves as its
 * target finder. Each update2 steers towards the finder's target, clamped to the play area. Its
 * death spawns an explosion, a score popup and sometimes a pickup.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.EmptyShield;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.OrbTurret;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.WeaponTarget;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;

public final class AlienCruiser extends AlienShip {
	private WeaponTarget targeter;

	public AlienCruiser() {
		super("alien5", Side.Red);
		this.setShape(new Circle(0.0f, 0.0f, 40.0f));
		this.setSpeed(15);
		this.mover.setMaxTurnRate(0.3f);
		this.setRange(27.0f);
		this.setEnergy(this.maxEnergy = 600);
		final OrbTurret leftTurret = new OrbTurret(this);
		leftTurret.setTarget(0.0f, 20.0f, 0.0f);
		leftTurret.setUpgrade(5);
		leftTurret.resetAngle(-90.0f);
		this.addComponent(leftTurret);
		final OrbTurret rightTurret = new OrbTurret(this);
		rightTurret.setTarget(0.0f, -20.0f, 0.0f);
		rightTurret.setUpgrade(5);
		rightTurret.resetAngle(-90.0f);
		this.addComponent(rightTurret);
		final HangarWeapon hangar = new HangarWeapon(this);
		hangar.setUpgrade(10);
		this.addComponent(hangar);
		(this.targeter = new EmptyShield(this)).setTarget(20.0f, 0.0f, 0.0f);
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
			// The destination is clamped to x 50–430 and y 20–780. For example, (10, 900) becomes
			// (50, 780).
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
		// The popup shows 1250, while getPoints reports 500 separately.
		PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 1250);
		// nextFloat returns a value in [0, 1), so this is a 60% drop chance.
		if (Game.random.nextFloat() < 0.6f) {
			Pickup.spawnRandom(this.position.x, this.position.y, 10.0f);
		}
	}

	@Override
	public final int getPoints() {
		return 500;
	}
}
