/*
 * Short-range turret with fixed stats and no upgrade effect: every 0.3 s, once aligned, it fires a
 * 20-damage bolt straight along its current angle at speed 200, skipping targets beyond its
 * squared maxRange. It draws nothing and reports no item.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.graphics.ViewportRenderer;

public final class CannonWeapon extends RotatingWeapon {
    private int boltLife;

    public CannonWeapon(AlienShip ship) {
		super(ship, 0);
		setFireInterval(0.3f);
		setDamage(20);
		setAimTolerance(20);

        boltLife = 180;
        // Compared against the squared distance from targetPosition.dst2, so the reach is about 255
        // units.
        maxRange = 180 * 360;
    }

    @Override
	protected final void fire() {
        float distance = targetPosition.dst2(position);
        if (distance > maxRange) {
            return;
        }
        Vector2 pos = position;
        float a = angle;
        float rotation = a;
        float speed = 200;
        float ax = MathUtils.cosDeg(a) * speed;
        float ay = MathUtils.sinDeg(a) * speed;
        // boltLife is handed to the projectile manager after damage, as the bolt's fade budget.
        PlayScreen.projectileManager.fireBolt(pos.x, pos.y, rotation, ax, ay, damage, boltLife, side, targetPriority);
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
		// Only the Hull priority matches, so an enemy turret whose strategy priority is Hull picks
		// the first live cannon in the component list before falling back to the ship's position.
		return p == AttackPriority.Hull;
	}

	@Override
	public final void setUpgrade(int upgradeType) {}
}
