/*
 * Rapid-fire turret whose stats come from setUpgrade: fire interval shrinks and damage and bolt
 * life grow linearly with level, and bolt life also sets maxRange. Each shot leads the enemy by
 * its steering offset, clamped to 5 degrees either side of the current angle, adds up to 1 degree
 * of random spread and sends a bolt at speed 200.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.body.Positioned;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public final class BolterWeapon extends BaseWeapon {
    private final FrameAnimation boltAnim;
    private float aimAngle;
	private int boltLife;

	/**
	 * setLevel applies the upgrade stats for the default level 1 before the aim tolerance is set.
	 */
	public BolterWeapon(AlienShip ship) {
		super(ship);
		setLevel(getLevel());
		setAimTolerance(150);
        boltAnim = Item.Bolter.getAnimation(ship.side);
	}

	public final void setBoltLife(int amount) {
		boltLife = amount;
		// maxRange is compared with squared distance, so the reach is boltLife times the square
		// root of 2; level 1 gives boltLife 205 and a reach of about 290 units.
		maxRange = amount * amount * 2;
	}

    @Override
	protected final void fire() {
        float distance = targetPosition.dst2(position);
        if (distance > maxRange) {
            return;
        }

		// lead the target by its movement, limited to a few degrees
		final Positioned anchor = enemyShip.getSteering();
		AngleUtils.tmpVector.x = targetPosition.x + anchor.getX();
		AngleUtils.tmpVector.y = targetPosition.y + anchor.getY();
		aimAngle = AngleUtils.angleTo(position, AngleUtils.tmpVector);
		aimAngle = AngleUtils.shortestAngleDelta(aimAngle, angle) % 360;

		if (aimAngle > 180) {
			aimAngle -= 360;
		}
		if (aimAngle < -180) {
			aimAngle = 360 + aimAngle;
		}

		// Example: a wrapped delta of 190 becomes -170 above and is then clamped here to -5.
		if (aimAngle > 5) {
			aimAngle = 5;
		}
		if (aimAngle < -5) {
			aimAngle = -5;
		}

		float newAngle = aimAngle + angle + Game.random.nextFloat() * 2 - 1;
		float ax = MathUtils.cosDeg(newAngle) * 200;
		float ay = MathUtils.sinDeg(newAngle) * 200;
		// The bolt's rotation is the turret angle, while its velocity follows newAngle with lead
		// and spread included.
		PlayScreen.projectileManager.fireBolt(position.x, position.y, angle, ax, ay, damage, boltLife, side, targetPriority);
    }

	@Override
    public final void render(ViewportRenderer renderer) {
		renderer.draw(boltAnim, 0, position.x, position.y, angle);
	}

	@Override
    public final Item getItem() {
        return Item.Bolter;
    }

	@Override
	public final void setUpgrade(int upgradeType) {
		// each level: decrease interval
		// each level: increase damage
		// each level: increase bolt life
		setFireInterval(0.33f - (upgradeType / 55f));
		setDamage(15 + 2 * upgradeType);
		setBoltLife(200 + 5 * upgradeType);
	}
}
