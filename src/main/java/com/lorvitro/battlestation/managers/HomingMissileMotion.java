/*
 * Steers a missile toward its target ship: it grows the sprite toward scale 0.8, turns the heading
 * a limited step toward the target, eases velocity toward that heading, moves itself, and drops a
 * glow trail every 0.2 seconds. A missile older than 5 seconds is killed with an explosion. A
 * target with no energy left is no longer followed, and the missile keeps flying straight.
 */
package com.lorvitro.battlestation.managers;

import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.TurretController;
import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.math.AngleUtils;

final class HomingMissileMotion extends BulletMotion {

    public void update(final float deltaTime, final Particle particle) {
        final Bullet p = (Bullet) particle;

        p.scaleY = p.scaleX += (0.8f - p.scaleX) * deltaTime * 3.0f;

        final float pAngle = p.rotation;

        final float dX = p.target.getX() - p.positionX;
        final float dY = p.target.getY() - p.positionY;

        if (p.age > 5.0) {
            p.alive = false;
            PlayScreen.effectManager.spawnExplosion(p.positionX, p.positionY, 12);
        }

        final float ROTATION = 4.0f;
        if (p.target.getEnergy() > 0) {
            // turn toward the target, at most ROTATION degrees per update
            float targetAngle = AngleUtils.shortestAngleDelta(MathUtils.atan2(dY, dX) * MathUtils.radiansToDegrees,
                    TurretController.normalizeAngle(pAngle)) + pAngle;

            // The step is ten times the heading error per second, capped at ROTATION degrees per
            // update; an error of 30 at 1/60 s gives 5, which is clipped to 4.
            targetAngle = (targetAngle - pAngle) * deltaTime * 10.0f;
            if (targetAngle > ROTATION)
                targetAngle = ROTATION;
            else if (targetAngle < -ROTATION) {
                targetAngle = -ROTATION;
            }
            p.rotation += targetAngle;

            // Slows to 60 when within 15 units of the target on both axes, and flies at 110
            // otherwise.
            final float VELOCITY = (Math.abs(dX) < 15) && (Math.abs(dY) < 15) ? 60 : 110;

            // Uses the heading from before this update's turn, and the velocity eases toward it at
            // rate 3 rather than snapping.
            final float newVX = MathUtils.cosDeg(pAngle) * VELOCITY;
            final float newVY = VELOCITY * MathUtils.sinDeg(pAngle);

            particle.startScale += (newVX - particle.startScale) * deltaTime * 3.0f;
            particle.endScale += (newVY - particle.endScale) * deltaTime * 3.0f;
        } else {
            final float t = MathUtils.cosDeg(pAngle) * 110.0f;
            final float t2 = MathUtils.sinDeg(pAngle) * 110.0f;
            particle.startScale += (t - particle.startScale) * deltaTime * 3.0f;
            particle.endScale += (t2 - particle.endScale) * deltaTime * 3.0f;
        }

        // Moves itself instead of calling super.update, so BulletMotion's screen bounds do not
        // apply to missiles.
        particle.positionX += particle.startScale * deltaTime;
        particle.positionY += particle.endScale * deltaTime;

        particle.alpha += deltaTime;
        if (particle.alpha > 0.2f) {
            particle.alpha = 0.0f;
            final float x = particle.positionX;
            final float y = particle.positionY;
            final float angle = particle.rotation;
            final float speedX = particle.startScale;
            final float speedY = particle.endScale;
            // The glow is tinted for the side opposite the target's and points backwards along the
            // flight.
            final Side side = p.target.side == Side.Red ? Side.Blue : Side.Red;
            PlayScreen.effectManager.spawnGlow(x, y, 180.0f + angle, speedX, speedY, side);
        }
    }
}
