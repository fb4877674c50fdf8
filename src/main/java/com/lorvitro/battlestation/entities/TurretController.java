/*
 * Steers a ship by turning its rotation toward a target point, and returns from pointAt a vector
 * that the caller reads as its position. While aiming, the ship turns at a capped rate; once it
 * roughly faces the target, beaming switches on and the vector eases toward speed along the
 * heading. After stopAiming, the ship keeps turning toward the last target without beaming; when
 * neither state is set, the vector decays toward zero. attachTo must run before boost, stopAiming,
 * reset or pointAt, because each of them reads the ship.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import fi.braretec.framework.collision.body.Positioned;
import fi.braretec.framework.entity.Entity;
import fi.braretec.framework.math.AngleUtils;

public final class TurretController implements Positioned {
    private AlienShip ship;
    private final Vector2 position;
    private float targetX;
    private float targetY;
    private boolean aiming;
    private int speed;
    private float maxTurnRate;
    private boolean returning;

    @Override
    public final float getX() {
        return this.position.x;
    }

    @Override
    public final float getY() {
        return this.position.y;
    }

    @Override
    public final void attachTo(Entity entity) {
        this.ship = (AlienShip) entity;
    }

    @Override
    public final void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public TurretController() {
        this.position = new Vector2();
        // The default cap is 2 degrees per call. speed stays 0 until setSpeed is called, so aiming
        // alone moves nothing.
        this.maxTurnRate = 2.0F;
    }

    public final void setMaxTurnRate(float rate) {
        this.maxTurnRate = rate;
    }

    public final void setTarget(float x, float y) {
        this.targetX = x;
        this.targetY = y;
        this.aiming = true;
        // A new target also cancels the returning state left by stopAiming.
        this.returning = false;
    }

    /**
     * Rush: the velocity jumps at once to full cruising speed along the ship's heading,
     * instead of easing toward it while aligned.
     */
    public final void boost() {
        this.position.x = this.speed * MathUtils.cosDeg(ship.getRotation());
        this.position.y = this.speed * MathUtils.sinDeg(ship.getRotation());
    }

    public final void stopAiming() {
        this.aiming = false;
        ship.setBeaming(false);
        // The last target is kept, so pointAt's returning branch goes on turning the ship toward
        // it, with beaming off and the vector left as it is.
        this.returning = true;
    }

    public final void reset() {
        this.returning = false;
        this.aiming = false;
        // Unlike stopAiming, this leaves neither state set, so later pointAt calls let the vector
        // decay to zero.
        ship.setBeaming(false);
    }

    @Override
    public final Vector2 pointAt(float delta) {
        if (aiming) {
            float currentAngle = ship.getRotation();
            float sideLength = this.targetX - this.ship.getX();
            // The bearing from the ship to the target in degrees, compared with the current
            // rotation wrapped by normalizeAngle, gives the signed shortest turn.
            float angleDelta = AngleUtils.shortestAngleDelta(
                    MathUtils.atan2(this.targetY - this.ship.getY(), sideLength) * MathUtils.radiansToDegrees,
                    normalizeAngle(currentAngle));
            // turn towards the target, limited by the maximum turn rate
            float turn = (angleDelta + currentAngle - currentAngle) * delta * 10.0f;
            // Example: angleDelta 30 at delta 1/60 gives a raw turn of 5, clipped to 2 by the
            // default cap, or to 0.15 for a station.
            if (turn > this.maxTurnRate) {
                turn = this.maxTurnRate;
            } else if (turn < -this.maxTurnRate) {
                turn = -this.maxTurnRate;
            }
            // newAngle is built from the unwrapped rotation, so the ship's stored rotation can
            // grow past ±180; it is wrapped only when compared.
            float newAngle = turn + currentAngle;
            // Beaming starts within 5 degrees of the target on either side; while beaming, the
            // position eases toward the point at distance speed from the origin, in the direction
            // of the new angle.
            if (Math.abs(angleDelta) < 5.0f) {
                ship.setBeaming(true);
                float destX = this.speed * MathUtils.cosDeg(newAngle);
                float destY = this.speed * MathUtils.sinDeg(newAngle);
                this.position.x += (destX - this.position.x) * delta;
                this.position.y += (destY - this.position.y) * delta;
            } else {
                ship.setBeaming(false);
            }
            ship.setRotation(newAngle);
        } else if (returning) {
            float currentAngle = ship.getRotation();
            float sideLength = this.targetX - this.ship.getX();
            float targetAngle = MathUtils.atan2(this.targetY - this.ship.getY(), sideLength) * MathUtils.radiansToDegrees;
            float angleDelta = AngleUtils.shortestAngleDelta(targetAngle,
                    normalizeAngle(currentAngle));
            float turn = (angleDelta + currentAngle - currentAngle) * delta * 10.0f;
            if (turn > this.maxTurnRate) {
                turn = this.maxTurnRate;
            } else if (turn < -this.maxTurnRate) {
                turn = -this.maxTurnRate;
            }
            float newAngle = turn + currentAngle;
            ship.setRotation(newAngle);
        } else {
            // With neither aiming nor returning set, the vector shrinks toward zero by a
            // delta-sized share each call; for example, x = 10 at delta 0.1 becomes 9.
            this.position.x += (0.0f - this.position.x) * delta;
            this.position.y += (0.0f - this.position.y) * delta;
        }
        return this.position;
    }

    // Wraps an angle in degrees into the range (-180, 180).
    public final static float normalizeAngle(float angle) {
        // Angles beyond ±360 first lose whole turns. floor rounds toward minus infinity, so 725
        // becomes 5 and -400 becomes 320, which the next step turns into -40. Exactly 180 maps to
        // -180.
        if (angle > 360.0f || angle < -360.0f) {
            int loops = MathUtils.floor(angle / 360.0f);
            angle -= 360 * loops;
        }
        if (angle >= 180.0f) {
            angle -= 360.0f;
        } else if (angle <= -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }
}
