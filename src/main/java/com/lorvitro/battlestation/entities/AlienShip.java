/*
 * An abstract base for alien ships that owns the sprite animation, the side, a TurretController
 * used as steering, and the list of attached Weapon components. Each update runs the entity
 * update, then every component's update, then advances the afterburner timer, and finally calls
 * the subclass hook update2. Hits are resolved in layers: a first shield that is not weak takes
 * over all collision tests, while damage passes through each healthy shield in turn, then to a
 * live component under the impact point, then to the hull shape. Subclasses supply onDeath and
 * getPoints; isDead fires onDeath whenever it finds energy at or below zero.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.items.BaseWeapon;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.entity.Entity;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public abstract class AlienShip extends Entity {

	/**
	 * Taken from the side's fighter colour; it is only used when drawing Red ships.
	 */
	protected Color tint;
	protected final FrameAnimation animation;
	public final Side side;
	/**
	 * Steering object attached to this ship; subclasses set speed, turn rate and targets through
	 * it.
	 */
	protected TurretController mover;

	private final Array<Weapon> components; // all including shields and main
											// body guns'n'shit
	private final Array<Weapon> weapons; // only weapons, shields and hangars
	/**
	 * Created lazily by the first Shield added, so it stays null for ships without shields and
	 * getShields can return null.
	 */
	private Array<Shield> shields;

	/**
	 * beamRange is the distance behind the ship where afterburner puffs spawn; beamTimer counts
	 * seconds since the last puff.
	 */
	private float beamRange, beamTimer;
	private boolean beaming;

	public AlienShip(String image, Side side) {

		this.side = side;
		this.tint = side.fighter;
		this.animation = Game.library.getAnimation(image);
		this.mover = new TurretController();
		this.setSteering(this.mover);
		this.mover.attachTo(this);

		// The default hit shape is a rectangle the size of the first animation frame; subclass
		// constructors may replace it with their own shape.
		this.setShape(
				new Rectangle(0, 0, this.animation.getWidth(0), this.animation.getHeight(0)));
		this.mover.setPosition(0, 0);

		this.weapons = new Array<Weapon>(5);
		this.components = new Array<Weapon>(5);

	}

	/**
	 * Every component goes into components. Shields, BaseWeapon instances and HangarWeapon
	 * instances are also added to weapons, and shields to shields. Order of addition is the order
	 * of update, drawing and damage checks.
	 */
	protected final void addComponent(Weapon w) {

		components.add(w);

		if (w instanceof Shield) {

			if (this.shields == null) {
				this.shields = new Array<Shield>(3);
			}

			this.shields.add((Shield) w);
			this.weapons.add(w);

		}

		if (w instanceof BaseWeapon) {
			this.weapons.add(w);
		}

		if (w instanceof HangarWeapon) {
			this.weapons.add(w);
		}

	}

	protected final void setSpeed(int speed) {
		this.mover.setSpeed(speed);
	}

	protected final void setRange(float range) {
		this.beamRange = range;
	}

	public final Array<Shield> getShields() {
		return this.shields;
	}

	@Override
	public void render(ViewportRenderer renderer) {

		// Red ships are drawn with the side tint; any other side is drawn in white with the sprite
		// turned 45 degrees back.
		if (this.side == Side.Red) {
			renderer.draw(this.animation, this.age, this.tint, this.position.x,
					this.position.y, this.scaleX, this.scaleY, this.rotation);
		} else {
			renderer.draw(this.animation, this.age, Color.WHITE, this.position.x,
					this.position.y, this.scaleX, this.scaleY, this.rotation - 45.0f);
		}

		// The puff rate is throttled to one every 0.25 seconds, and the timer is reset here in
		// render while update advances it.
		if (this.beaming && this.beamTimer > 0.25f) {

			this.beamTimer = 0f;

			// AngleUtils.tmpVector is a shared scratch vector, so its x and y are copied out
			// before anything else can reuse it.
			AngleUtils.tmpVector.x = this.position.x;
			AngleUtils.tmpVector.y = this.position.y;

			AngleUtils.moveInDirection(AngleUtils.tmpVector, this.rotation + 180f, false,
					this.beamRange);

			float x = AngleUtils.tmpVector.x;
			float y = AngleUtils.tmpVector.y;
			float bx = this.steering.getX();
			float by = this.steering.getY();

			PlayScreen.smokeManager.spawnAfterburner(x, y, this.rotation + 180f, bx, by, this.side);

		}

		// Components are drawn after the hull so they appear on top; destroyed ones are skipped.
		this.drawComponents(renderer);

	}

	@Override
	public final boolean isDead() {

		// Every call that finds energy at or below zero runs onDeath again, so repeated queries on
		// a dead ship repeat its death effects.
		if (this.energy <= 0) {

			this.onDeath();

			return true;

		}

		return false;

	}

	@Override
	public final boolean collidesWithShape(Shape b) {

		// test against shields first if we got them
		if (this.shields != null && this.shields.size > 0) {

			// Only the first shield is consulted. If it is not weak, its hitbox alone decides the
			// result, and a miss returns false without testing the hull or components.
			Shield first = this.shields.get(0);

			if (!first.isWeak()) {
				return first.getHitbox().overlaps(b);
			}

		}

		boolean hit = false;

		// Otherwise any live component whose body overlaps counts as a hit, and the hull shape is
		// tested last.
		for (Weapon w : this.components) {

			if (!w.isDestroyed() && w.getBody().overlaps(b)) {

				hit = true;
				break;

			}

		}

		if (hit) {
			return true;
		}

		return this.shape.overlaps(b);

	}

	@Override
	public void update(float deltaTime) {

		super.update(deltaTime);

		// Components update before update2, so subclass logic sees this frame's state of launchers
		// and trackers.
		for (Weapon w : this.components) {
			w.update(deltaTime);
		}

		this.beamTimer += deltaTime;

		this.update2(deltaTime);

	}

	protected void update2(float deltaTime) {

	}

	protected void drawComponents(ViewportRenderer renderer) {

		for (Weapon w : this.components) {

			if (!w.isDestroyed()) {
				w.render(renderer);
			}

		}

	}

	public final Array<Weapon> getWeapons() {
		return this.weapons;
	}

	public final Array<Weapon> getComponents() {
		return this.components;
	}

	public final void setBeaming(boolean beaming) {
		this.beaming = beaming;
	}

	public final void drawOutline(ShapeRenderer renderer) {

		// Health bars are drawn for every component, including destroyed ones.
		for (Weapon w : this.components) {
			w.drawHealthBar(renderer);
		}

	}

	public final void applyDamage(float x, float y, int damage, AttackPriority priority) {

		if (this.shields != null) {

			// test against shields first if we got them
			for (Shield shield : this.shields) {

				// Each healthy shield reduces the damage to what absorbDamage returns, in list
				// order. Once nothing remains, the hit ends. The point is not checked against the
				// ship at this stage.
				if (!shield.isWeak()) {

					damage = shield.absorbDamage(x, y, damage);

					if (damage <= 0) {
						return;
					}

				}

			}

		}

		// Hull priority skips components and sends the remainder straight to the hull shape.
		if (priority != AttackPriority.Hull) {

			for (Weapon w : this.components) {

				// The first live component containing the point takes all the remaining damage,
				// and the hull is spared.
				if (!w.isDestroyed() && w.getBody().contains(x, y)) {

					w.takeDamage(damage);
					return;

				}

			}

		}

		// A point outside the hull shape does no hull damage, so that remainder is dropped.
		if (this.shape.contains(x, y)) {
			this.reduceEnergy(damage);
		}

	}

	protected abstract void onDeath();

	public abstract int getPoints();

}
