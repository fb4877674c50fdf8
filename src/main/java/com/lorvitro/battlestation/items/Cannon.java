/*
 * A hull-only gun with fixed stats that fires balls through the play screen's projectile manager
 * whenever its target lies in range. It draws nothing itself, maps to no Item and ignores
 * upgrades.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.graphics.ViewportRenderer;

public final class Cannon extends RotatingWeapon {
    private int ballLife;

    public Cannon(AlienShip ship) {
        super(ship, 0);
        this.setFireInterval(0.6f);
        this.setDamage(30);
        this.setAimTolerance(20.0f);
        this.ballLife = 250;
        // fire compares maxRange with a squared distance, so 125000 means a reach of about 354
        // units.
        this.maxRange = 125000.0f;
    }

    @Override
    protected final void fire() {
        if (this.targetPosition.dst2(this.position) > this.maxRange) {
            return;
        }
        // Balls leave at speed 200 along the current barrel angle, with no lead.
        float velX = MathUtils.cosDeg(this.angle) * 200.0f;
        float velY = MathUtils.sinDeg(this.angle) * 200.0f;
        PlayScreen.projectileManager.fireBall(this.position.x, this.position.y,
                this.angle, velX, velY, this.damage, this.ballLife, this.side, this.targetPriority);
    }

    @Override
    public final void render(ViewportRenderer camera) {
    }

    @Override
    public final Item getItem() {
        return null;
    }

    @Override
    public final void setUpgrade(int level) {
    }

    @Override
    public final boolean canTarget(AttackPriority type) {
        return type == AttackPriority.Hull;
    }
}
