/*
 * Long-range turret with a zero-radius body: every 2 s, once the target lies within 30 degrees of
 * its rest direction and it has turned onto it, it launches a 100-damage missile through the
 * projectile manager. maxRange holds 450 squared, so targets beyond 450 units are skipped, and
 * canTarget is false, so enemy turrets never pick it as a component target.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.graphics.ViewportRenderer;

public final class ArtilleryWeapon extends RotatingWeapon {

    public ArtilleryWeapon(AlienShip ship) {
		super(ship, 0);
		setFireInterval(2f);
		setDamage(100);
		setAimTolerance(30);
        maxRange = 450 * 450;
    }

    @Override
    public final void render(ViewportRenderer renderer) {
    }

    @Override
    public final Item getItem() {
        return null;
    }

	@Override
	public final boolean canTarget(AttackPriority p) {
		return false;
	}

	@Override
    protected final void fire() {
		float distApprox = targetPosition.dst2(position);
		// The missile starts at the mount, heading along the current angle at speed 50, and is
		// handed the enemy ship and target priority.
		if (distApprox > maxRange) {
            return;
        }

        Vector2 pos = position;
        float a = angle;
        float rotation = a;
        float speed = 50;
        float ax = MathUtils.cosDeg(a) * speed;
        float ay = MathUtils.sinDeg(a) * speed;
		PlayScreen.projectileManager.fireMissile(pos.x, pos.y, rotation, ax, ay, damage, side, targetPriority, enemyShip);
    }

	@Override
	public final void setUpgrade(int upgradeType) {}
}
