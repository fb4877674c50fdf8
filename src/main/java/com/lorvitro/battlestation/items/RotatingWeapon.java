/*
 * Aiming and firing logic shared by turrets. Every six fire intervals, and on each update without
 * a target once an interval has passed, it asks the entity manager for an enemy ship and picks a
 * sub-target: the first live component matching the attack priority, or else the ship's hull. Each
 * update it turns angle toward the target at a capped rate, or back to its rest direction facing
 * plus angleOffset when the target is outside the aim zone, and calls the subclass's fire() once
 * an interval has passed and onTarget holds. Overdrive adds a lead angle toward the enemy's
 * steering offset.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.body.Positioned;
import fi.braretec.framework.math.AngleUtils;

public abstract class RotatingWeapon extends AbstractWeapon implements WeaponTarget {
	/**
	 * Seconds since the last shot; it is reset only when fire() runs, so a turret waiting to align
	 * fires the moment it does.
	 */
	private float time;

	protected final Side side;
	protected AttackPriority targetPriority;
	protected AlienShip enemyShip;
	private Weapon targetWeapon;
	/**
	 * For a component this is the vector its getPosition returns, which for AbstractWeapon is the
	 * live mount position. It is non-null only while enemyShip is non-null, which the energy check
	 * in update relies on.
	 */
	protected Vector2 targetPosition;
	protected boolean onTarget;
	protected boolean overdriveActive;

	protected float fireInterval;
	private float fireTimer;
	protected float aimTolerance;
	protected float turnSpeed;
	protected float maxRange;
	protected int damage;

	private float overdriveLimit;
	private float leadAngle;
	private float leadX;
	private float leadY;
	private boolean autoAim;

    public RotatingWeapon(AlienShip ship, int radius) {
        super(ship, radius);
        side = ship.side;

        turnSpeed = 3;
		autoAim = true;
        // Compared with squared distances, so the default reach is 1000 units.
        maxRange = 1000000;
        overdriveActive = false;
        overdriveLimit = 15;
    }

    public final void setOverdrive(boolean active, float limit) {
        overdriveActive = active;
        overdriveLimit = limit;
    }

    @Override
    public final float getRange() {
        return maxRange;
    }

	@Override
	public final void setStrategy(TargetStrategy strategy) {
		this.strategy = strategy;
	}

    @Override
    public final Vector2 getTargetPosition() {
        return targetPosition;
    }

    public final void setAutoAim(boolean autoFire) {
		this.autoAim = true;
    }

	public final void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
    public void update(float delta) {
		super.update(delta);
		time += delta;
		// A destroyed turret drops its target and snaps straight to its rest direction instead of
		// turning.
		if (destroyed) {
			targetPosition = null;
			enemyShip = null;
			targetWeapon = null;
			angle = (facing + angleOffset);
			return;
		} else if (targetWeapon == null || targetWeapon.isDestroyed()) {
			targetPriority = AttackPriority.Hull;
		}

		fireTimer += delta;
		// Re-targeting runs every six intervals: with a 0.3 s interval, every 1.8 s.
		if (fireTimer > fireInterval * 6 && autoAim) {
			fireTimer = 0;
			enemyShip = PlayScreen.entityManager.findTarget(ship, this);
			acquireTarget();
		}

        // check if we have a target
		if (targetPosition != null) {
            if (enemyShip.getEnergy() <= 0) {
				targetPosition = null;
				targetWeapon = null;
            } else {
                // direction we want to shoot
                float targetAngle = AngleUtils.angleTo(position, targetPosition);
                // calculate angle from current turret angle to target angle
                float angleDifference = AngleUtils.shortestAngleDelta(targetAngle, angle) % 360;
                // Wraps the delta into -180..180: 270 becomes -90 and -200 becomes 160.
                if (angleDifference > 180) {
                    angleDifference -= 360;
                }
                if (angleDifference < -180) {
                    angleDifference = 360 + angleDifference;
                }
                float directionAngle = facing + angleOffset;

                // point we aim
                targetAngle = angle + angleDifference;

                // The aim-zone test compares the rest direction with the target direction, not the
                // current angle; aimTolerance comes from setAimTolerance.
                onTarget = Math.abs(directionAngle - targetAngle) < aimTolerance;
                if (onTarget) {
                    if (overdriveActive) {
                        float overdriveAngle = 0;
                        if (enemyShip != null) {
                            final Positioned anchor = enemyShip.getSteering();
                            float distanceSq = targetPosition.dst2(position);
                            AngleUtils.tmpVector.x = targetPosition.x + anchor.getX();
                            AngleUtils.tmpVector.y = targetPosition.y + anchor.getY();
                            leadAngle = AngleUtils.angleTo(position, AngleUtils.tmpVector);
                            leadAngle = AngleUtils.shortestAngleDelta(leadAngle, angle) % 360;

                            if (leadAngle > 180) {
                                leadAngle -= 360;
                            }
                            if (leadAngle < -180) {
                                leadAngle = 360 + leadAngle;
                            }

                            // The lead is scaled by twice the squared distance over 2500, capped
                            // at 1: at 25 units it is halved, from 50 units on it is doubled, and
                            // then it is clamped to the overdrive limit.
                            float percent = distanceSq / (50 * 50);
                            if (percent > 1) {
                                percent = 1;
                            }
                            leadAngle *= (2 * percent);

                            if (leadAngle > overdriveLimit) {
                                leadAngle = overdriveLimit;
                            }
                            if (leadAngle < -overdriveLimit) {
                                leadAngle = -overdriveLimit;
                            }
                            leadX = anchor.getX() * percent;
                            leadY = anchor.getY() * percent;
                            overdriveAngle = leadAngle;
                        }
                        angleDifference += overdriveAngle;
                    }

                    directionAngle = angle + angleDifference;
                    // Inside the aim zone, firing still waits until the remaining turn, lead
                    // included, is under 10 degrees.
                    if (Math.abs(angleDifference) < 10) {
                        onTarget = true;
                    } else {
                        onTarget = false;
                    }
                }
                // outside the aim zone the turret turns back to its rest direction
                rotateToward(directionAngle, delta);
            }
		} else {
			float toAngle = (facing + angleOffset);
			rotateToward(toAngle, delta);
		}


        // time to shoot?
        if (time > fireInterval) {
            // Without a target, a search runs on every update once an interval has passed, because
            // time keeps growing.
            if (targetPosition != null) {
                if (onTarget) {
                    fire();
                    time = 0;
                }
            } else {
                enemyShip = PlayScreen.entityManager.findTarget(ship, this);
                acquireTarget();
            }
		}
	}

    @Override
    public final boolean isActive() {
		return onTarget;
    }

	@Override
	public boolean isReady() {
		return false;
	}

	private void acquireTarget() {
		targetWeapon = null;
		if (enemyShip == null) {
			targetPosition = null;
			targetWeapon = null;
		} else {
            Array<Weapon> components = enemyShip.getComponents();
            if (components != null) {
				targetPriority = this.strategy.attackPriority;
                if (targetPriority == AttackPriority.Random) {
                    float random = Game.random.nextFloat();
					// Random priority splits by a uniform draw: below 0.3 Shields, between 0.3 and
					// 0.6 Hangars, otherwise Turrets; 0.45 gives Hangars and exactly 0.3 gives
					// Turrets.
					if (random < 0.3) {
						targetPriority = AttackPriority.Shields;
					} else if (random > 0.3 && random < 0.6) {
						targetPriority = AttackPriority.Hangars;
					} else {
						targetPriority = AttackPriority.Turrets;
					}
                }

				// Components are checked in array order, so the first undestroyed match wins; if
				// none matches, the ship's hull becomes the target.
				for (Weapon turret : components) {
					if (!turret.isDestroyed() && turret.canTarget(targetPriority)) {
						targetPosition = turret.getPosition();
						targetWeapon = turret;
						return;
					}
				}
				targetPriority = AttackPriority.Hull;
				targetPosition = enemyShip.getPosition();
				targetWeapon = null;
			} else {
				targetPosition = enemyShip.getPosition();
				targetPriority = AttackPriority.Hull;
				targetWeapon = null;
			}
		}
	}

    protected abstract void fire();

    private void rotateToward(float targetAngle, float delta) {
		float difference = targetAngle - angle;
		// When the gap is beyond 350 degrees the angle is first shifted a full turn: angle 355
		// heading for 0 becomes -5, with a gap of 5.
		if (difference > 350) {
			angle += 360;
			difference = targetAngle - angle;
		} else if (difference < -350) {
			angle -= 360;
			difference = targetAngle - angle;
		}
		// Turning is proportional and capped: a 10-degree gap at delta 1/60 gives 8.33, cut to
		// turnSpeed 3, while a 1-degree gap gives 0.83.
		float newAngle = 50 * (difference * delta);
		if (newAngle > turnSpeed || newAngle < -turnSpeed) {
			newAngle = newAngle > 0 ? turnSpeed : -turnSpeed;
		}
		angle += newAngle;
    }

	public final void setFireInterval(float interval) {
		this.fireInterval = interval;
	}

	/**
	 * Sets the aim tolerance in degrees.
	 */
	public final void setAimTolerance(float degrees) {
		aimTolerance = degrees;
	}
}
