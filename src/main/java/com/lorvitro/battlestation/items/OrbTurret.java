/*
 * An orb-firing turret whose range, rate and damage come from its upgrade level. fire leads the
 * target by aiming at its position plus the enemy ship's steering vector, caps that correction,
 * adds a little random spread and hands the ball to the projectile manager. render draws the
 * turret with its side's Bolter animation.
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

public final class OrbTurret extends BaseWeapon {
    private int ballLife;
    private final FrameAnimation orbAnim;
    private float aimOffset;

    public OrbTurret(AlienShip ship) {
        super(ship);
        this.setLevel(this.getLevel());
        // The aim tolerance starts at 150.
        this.setAimTolerance(150.0f);
        this.orbAnim = Item.Bolter.getAnimation(ship.side);
    }

    @Override
    protected final void fire() {
        // maxRange holds a squared distance, matching dst2.
        if (this.targetPosition.dst2(this.position) > this.maxRange) {
            return;
        }
        // Adding the enemy's steering vector to the target position gives an aim point offset from
        // where the target is now.
        Positioned pos = this.enemyShip.getSteering();
        AngleUtils.tmpVector.x = this.targetPosition.x + pos.getX();
        AngleUtils.tmpVector.y = this.targetPosition.y + pos.getY();
        // lead correction, limited to 5 degrees either way
        this.aimOffset = AngleUtils.shortestAngleDelta(
                AngleUtils.angleTo(this.position, AngleUtils.tmpVector), this.angle) % 360.0f;
        if (this.aimOffset > 180.0f) {
            this.aimOffset -= 360.0f;
        }
        if (this.aimOffset < -180.0f) {
            this.aimOffset += 360.0f;
        }
        if (this.aimOffset > 5.0f) {
            this.aimOffset = 5.0f;
        }
        if (this.aimOffset < -5.0f) {
            this.aimOffset = -5.0f;
        }
        // A random spread of up to one degree either way is added after the lead. The ball's
        // velocity follows finalRot, while the rotation passed to fireBall stays this.angle.
        float finalRot = this.aimOffset + this.angle + Game.random.nextFloat() * 2.0f - 1.0f;
        float velX = MathUtils.cosDeg(finalRot) * 170.0f;
        float velY = MathUtils.sinDeg(finalRot) * 170.0f;
        PlayScreen.projectileManager.fireBall(this.position.x, this.position.y,
                this.angle, velX, velY, this.damage, this.ballLife, this.side,
                this.targetPriority);
    }

    @Override
    public final void render(ViewportRenderer camera) {
        camera.draw(this.orbAnim, 0.0f, this.position.x, this.position.y,
                this.angle);
    }

    @Override
    public final Item getItem() {
        return Item.Orb;
    }

    @Override
    public final void setUpgrade(int level) {
        // Example: level 5 gives ball life 305, maxRange 186050, a fire interval of about 0.609
        // s and damage 55.
        this.ballLife = 280 + level * 5;
        // Squaring keeps maxRange comparable with dst2: at level 5 the reach is √186050 ≈ 431
        // units.
        this.maxRange = this.ballLife * this.ballLife * 2;
        this.setFireInterval(0.7f - level / 55.0f);
        this.setDamage(30 + level * 5);
    }
}
