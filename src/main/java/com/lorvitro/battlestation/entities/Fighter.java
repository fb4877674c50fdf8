/*
 * A small craft for either side. It is created in the hangar and put into play by launch, which
 * also registers it with the entity manager, or by launchSilently, which does not. Its
 * CannonWeapon is ticked inside update2 rather than added as a component, and also supplies
 * steering targets. If the same target persists for over 3 seconds while the weapon is inactive,
 * the fighter flies to a random point and pauses pursuit for 1 second. It renders only while
 * Launched or Recalled, and drawComponents draws nothing.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.items.CannonWeapon;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.WeaponTarget;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class Fighter extends AlienShip {
	/**
	 * Not added with addComponent, so update2 must update it itself.
	 */
	private final WeaponTarget targeter;
	private float retargetTimer;
	private boolean bountyMarked;
	/**
	 * Seconds left before steering towards the target resumes.
	 */
	private float cooldown;
	/**
	 * The last target position seen, compared by reference rather than by coordinates.
	 */
	private Vector2 target;
	private Status status;

	public Fighter(final Side side) {
		super((side == Side.Blue) ? "fighter" : "alienfighter", side);
		this.targeter = new CannonWeapon(this);
		this.bountyMarked = false;
		// Requires the base class to have built a Rectangle, otherwise the cast throws. The new
		// shape is 60% per axis, so 20x10 becomes 12x6.
		final Rectangle rectangle = (Rectangle) this.shape;
		this.setShape(new Rectangle(0.0f, 0.0f, rectangle.width * 0.6f, rectangle.height * 0.6f));
		this.setSpeed(70);
		if (side == Side.Red) {
			this.setRange(3.0f);
		} else {
			this.setRange(5.0f);
		}
		this.status = Status.InHangar;
	}

	public final void setStrategy(final TargetStrategy strategy) {
		this.targeter.setStrategy(strategy);
	}

	/**
	 * Only the InHangar and Repairing states launch, so a second call cannot add the ship to the
	 * manager twice.
	 */
	public final void launch(final float n, final float n2) {
		if (this.status == Status.InHangar || this.status == Status.Repairing) {
			this.setPosition(n, n2);
			this.status = Status.Launched;
			PlayScreen.entityManager.addShip(this);
		}
	}

	/**
	 * Same state change as launch, but leaves registration with the entity manager to the caller.
	 */
	public final void launchSilently(final float n, final float n2) {
		if (this.status == Status.InHangar || this.status == Status.Repairing) {
			this.setPosition(n, n2);
			this.status = Status.Launched;
		}
	}

	@Override
	public final void render(final ViewportRenderer viewportRenderer) {
		// Drawn only in the Launched or Recalled states.
		if (this.status != Status.Dead && this.status != Status.Repairing && this.status != Status.InHangar) {
			super.render(viewportRenderer);
		}
	}

	@Override
	protected final void update2(final float n) {
		super.update2(n);
		this.targeter.update(n);
		// Each frame closes fraction n of the gap to full scale, so 0.5 at n = 0.025 becomes
		// 0.5125. scaleY copies scaleX, and the growth stops at an age of 3.
		if (this.age < 3.0f) {
			// grows towards full size while freshly launched
			this.scaleY = this.scaleX += (1.0f - this.scaleX) * n;
		}
		final Vector2 position = this.targeter.getTargetPosition();
		if (position != null) {
			// Reference checks mean a new Vector2 counts as a retarget even when it holds the same
			// coordinates.
			if (this.target == null) {
				this.target = position;
			} else if (position == this.target) {
				this.retargetTimer += n;
				// While the weapon is active, the stuck timer stays at zero.
				if (this.targeter.isActive()) {
					this.retargetTimer = 0.0f;
				} else if (this.retargetTimer > 3.0f) {
					// stuck on the same target too long, wander somewhere random
					this.retargetTimer = 0.0f;
					// Picks x in [40, 440) and y in [50, 750). Returning here skips the clamp
					// below for this point.
					this.mover.setTarget(Game.random.nextFloat() * 400.0f + 40.0f, 50.0f + Game.random.nextFloat() * 700.0f);
					this.cooldown = 1.0f;
					return;
				}
			} else if (position != this.target) {
				this.target = position;
				this.retargetTimer = 0.0f;
			}
			// During the cooldown the mover keeps its last destination, such as the random point.
			if (this.cooldown > 0.0f) {
				this.cooldown -= n;
			} else {
				float x = position.x;
				float y = position.y;
				// Clamped to x 50–430 and y 20–780.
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
	}

	@Override
	protected final void drawComponents(final ViewportRenderer viewportRenderer) {
	}

	/**
	 * Enables the 75-point score popup when this fighter dies.
	 */
	public final void markBounty() {
		this.bountyMarked = true;
	}

	@Override
	protected final void onDeath() {
		PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 15);
		if (this.bountyMarked) {
			PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 75);
		}
		// Only Red fighters drop pickups, with a 10% chance.
		if (this.side == Side.Red && Game.random.nextFloat() < 0.1f) {
			Pickup.spawnRandom(this.position.x, this.position.y, 1.0f);
		}
	}

	@Override
	public final int getPoints() {
		return 50;
	}

	public enum Status {
		Repairing, Launched, Recalled, Dead, InHangar
	}
}
