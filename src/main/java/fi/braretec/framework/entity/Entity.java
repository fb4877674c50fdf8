package fi.braretec.framework.entity;

import com.badlogic.gdx.math.Vector2;

import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.collision.body.Positioned;
import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * EntityManager managed Entity
 * This could be .e.g a monster, player or a bullet
 */
public abstract class Entity {
	/** Entity position **/
	protected final Vector2 position = new Vector2();
	/** Collision Shape **/
	protected Shape shape;
	/** Current energy **/
	public float energy;
	/** The object that controls the velocity of this Entity **/
	protected Positioned steering;
	/** Accumulator for age **/
	protected float age = 0;
	/** Active flag **/
	protected boolean active = false;
	/** Rotation in degrees **/
	protected float rotation = 0;
	/** Scale **/
	protected float scaleX = 1;
	protected float scaleY = 1;
	/** Maximum energy **/
	protected int maxEnergy = 100;
	//entity velocity
	protected final Vector2 velocity = new Vector2();
	//Should we check collisions
	protected boolean checkCollisions = true;
	//Sleeping flag
	protected boolean sleeping = false;

	/**
	 * Adds energy to the entity, limited to {@link #maxEnergy}
	 *
	 * @param amount the amount of energy to add
	 */
	public final void addEnergy(final int amount) {
		// Energy is capped at maxEnergy but has no lower bound; with amount 30 on 90 of 100 it
		// becomes 100.
		energy += amount;
		if(energy > maxEnergy) {
			energy = maxEnergy;
		}
	}

	/**
	 * Returns true if this entity collides with the shape
	 *
	 * @param shape the shape
	 * @return collides
	 */
	public boolean collidesWithShape(Shape shape) {
		// Throws if no shape has been set.
		return this.shape.overlaps(shape);
	}

	/**
	 * Returns true if this entity collides with the parameter entity
	 *
	 * @param other the entity
	 * @return collides
	 */
	public final boolean collidesWithEntity(final Entity other) {
		return other.shape.overlaps(shape);
	}

	/**
	 * Gets shape.
	 *
	 * @return the shape
	 */
	public final Shape getShape() {
		return shape;
	}

	/**
	 * Gets energy.
	 *
	 * @return the energy
	 */
	public final int getEnergy() {
		// Truncates toward zero, so 2.9 gives 2 and -0.5 gives 0.
		return (int) energy;
	}

	/**
	 * Get steering.
	 *
	 * @return the steering
	 */
	public final Positioned getSteering() {
		return steering;
	}

	/**
	 * Gets position.
	 *
	 * @return the position
	 */
	public final Vector2 getPosition() {
		return position;
	}

	/**
	 * Get x.
	 *
	 * @return x
	 */
	public final float getX() {
		return position.x;
	}

	/**
	 * Get y.
	 *
	 * @return y
	 */
	public final float getY() {
		return position.y;
	}

	/**
	 * Gets rotation.
	 *
	 * @return rotation in degrees
	 */
	public final float getRotation() {
		return rotation;
	}

	/**
	 * Get scaleX, defaults to 1
	 *
	 * @return scaleX
	 */
	public final float getScaleX() {
		return scaleX;
	}

	/**
	 * Sets shape.
	 *
	 * @param shape the shape
	 */
	public final void setShape(final Shape shape) {
		this.shape = shape;
	}

	/**
	 * Sets energy, limited to {@link #maxEnergy}.
	 */
	public final void setEnergy(int energy) {
		// Clamped to maxEnergy only; negative values are kept.
		this.energy = energy;
		if(this.energy > maxEnergy) {
			this.energy = maxEnergy;
		}
	}

	/**
	 * Sets the position of this entity
	 * @param x the new x-coordinate
	 * @param y the new y-coordinate
	 */
	public final void setPosition(final float x, final float y) {
		// Velocity holds the same coordinates as position, and update copies velocity back into
		// position, so both must be set together.
		velocity.x = x;
		velocity.y = y;
		// Adding 0 turns -0.0 into 0.0.
		position.x = x + 0;
		position.y = y + 0;
		// Requires a shape; the collision shape is moved to match.
		shape.setPosition(position);
	}

	/**
	 * Sets rotation.
	 *
	 * @param degrees the rotation in degrees
	 */
	public final void setRotation(float degrees) {
		this.rotation = degrees;
	}

	/**
	 * Sets scale.
	 *
	 * @param x Factor to multiply the width with
	 * @param y Factor to multiply the height with
	 */
	public final void setScale(final float x, final float y) {
		this.scaleX = x;
		this.scaleY = y;
	}

	/**
	 * Reduces energy.
	 *
	 * @param n the amount of reduction
	 */
	public final void reduceEnergy(final float n) {
		// No lower clamp, so energy can go negative; isDead implementations decide what that
		// means.
		this.energy-=n;
	}

	/**
	 * Sets steering.
	 *
	 * @param steering the steering
	 */
	public final void setSteering(Positioned steering) {
		this.steering = steering;
		// The steering must be non null; it is told which entity it drives.
		this.steering.attachTo(this);
	}

	/**
	 * Method which is called every update
	 *
	 * @param dt the time delta
	 */
	public void update(float dt) {
		age+=dt;
		// Steering output is scaled by dt, so it is a rate per unit of time; a value of 10 with dt
		// 0.5 moves 5 units.
		Vector2 s = steering.pointAt(dt);
		velocity.add(s.x * dt, s.y * dt);
		// Position follows the accumulated velocity vector, which holds the coordinates.
		position.x = velocity.x + 0;
		position.y = velocity.y + 0;
		shape.setPosition(position);
	}

	/**
	 * Returns true if the entity is dead
	 *
	 * @return isDead
	 */
	public abstract boolean isDead();

	public abstract void render(ViewportRenderer g);

}
