/*
 * Base for weapons mounted on an AlienShip: each update places the mount on the ship, either at
 * the polar offset stored by setTarget and turned with the ship's rotation or at the ship's own
 * position, moves the collision circle there and, while enabled, points angle along facing plus
 * angleOffset. It also keeps health, level, slot and a TargetStrategy, and takeDamage and heal
 * drive the destroyed flag and a two-second health-bar flash. save writes the shared attributes
 * and then calls saveExtra, and setLevel hands the new level to the subclass's setUpgrade.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.AlienShip;

import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.math.AngleUtils;
import fi.braretec.utils.XmlElement;

public abstract class AbstractWeapon implements Weapon {
    protected final AlienShip ship;
	protected final Circle body;
	protected final Vector2 position;
	protected final Color tint;

	protected float angle, facing;
	private float flashTimer;

	protected float targetDistance;
	protected float targetAngle;
	protected float angleOffset;
	protected boolean hasTarget;

	protected int slot;
	private int level;
	private int health;
	protected TargetStrategy strategy = new TargetStrategy();
	protected boolean enabled;
	protected boolean destroyed;

	public AbstractWeapon(AlienShip ship, int radius) {
		strategy.shipPriority = ShipPriority.Random;
		strategy.attackPriority = AttackPriority.Random;

		this.ship = ship;
		body = new Circle(0, 0, radius);
		level = 1;
		enabled = true;
		health = 100;
		position = new Vector2();
		position.x = -3000;
		// A copy of Color.RED, so takeDamage and drawHealthBar can change this weapon's alpha
		// without touching the shared constant.
		tint = new Color(Color.RED);
		angle = ship.getRotation();
		facing = ship.getRotation();
	}

	public abstract void setUpgrade(int slot);

	@Override
	public final void setTarget(float offsetX, float offsetY, float angleOffset) {
		// With the offset (30, 40) the stored distance is 50, and the angle comes from the same
		// pair.
		targetDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
		targetAngle = AngleUtils.angleOf(offsetX, offsetY);
		this.angleOffset = angleOffset;
		hasTarget = true;

		// facing still holds its value from construction or the last update, without targetAngle;
		// the next update recomputes both facing and angle.
		angle = facing + this.angleOffset;
	}

	public final void resetAngle(float directionRad) {
		angle = -90;
	}

	@Override
	public final void save(XmlElement parent) {
		XmlElement element = parent.addChild(getItem().toString());
		element.setAttribute("l", slot);
		element.setAttribute("i", level);
		element.setAttribute("h", health);

		element.setAttribute("ts", strategy.shipPriority);
		element.setAttribute("tp", strategy.attackPriority);
		saveExtra(element);
	}

	@Override
	public final void setHealth(int health) {
		this.health = health;
	}

	protected void saveExtra(XmlElement element) {
	}

	@Override public void load(XmlElement element) {}

	@Override
	public final int getLevel() {
		return level;
	}

	@Override
	public final void setLevel(int level) {
		this.level = level;
		setUpgrade(level);
	}

	@Override
	public final TargetStrategy getStrategy() {
		return strategy;
	}

	@Override
	public final boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public final Vector2 getPosition() {
		return position;
	}

	@Override
	public final Shape getBody() {
		return body;
	}

	@Override
	public final int getSlot() {
		return slot;
	}

	@Override
	public final void setSlot(int slot) {
		this.slot = slot;
	}

	@Override
    public void update(float delta) {
		flashTimer -= delta;
        if (hasTarget) {
			final Vector2 pos = ship.getPosition();
            facing = ship.getRotation() + targetAngle;
            position.x = pos.x + MathUtils.cosDeg(facing) * targetDistance;
            // Example: with targetDistance 50 and facing 90, cosDeg gives 0 and sinDeg gives 1, so
            // the mount sits 50 units along +y from the ship.
            position.y = pos.y + MathUtils.sinDeg(facing) * targetDistance;
		} else {
			final Vector2 pos = ship.getPosition();
			facing = ship.getRotation();
			position.x = pos.x;
			position.y = pos.y;
		}
		if (enabled) {
			angle = (facing + angleOffset);
		}
		body.setPosition(position);
    }

	@Override
	public void drawHealthBar(ShapeRenderer renderer) {
		// The bar shows only while flashTimer is at least 0, that is within 2 s of the last
		// takeDamage; alpha stays at 1 for the first second and fades to 0 over the second.
		if (health > 0 && !(flashTimer < 0)) {
			tint.a = Math.min(1, flashTimer);
			float width = 20 * (health / 100f);
			renderer.appendRect(position.x - width / 2, position.y + 10, width, 4, tint);
		}
	}

	@Override
	public final int getHealth() {
		return health;
	}

	@Override
	public final void heal(int amount) {
		health += amount;
		// Revival needs health above 30: a weapon left at -10 and healed by 35 stays destroyed at
		// 25, and one more heal of 10 revives it. Health has no upper cap here.
		if (destroyed && health > 30) {
			destroyed = false;
		}
	}

	@Override
	public final void takeDamage(int amount) {
		health -= amount;
		flashTimer = 2;
		tint.a = 1;
		// The explosion fires only on the change to destroyed; later hits keep lowering health
		// without another explosion.
		if (health <= 0 && !destroyed) {
			destroyed = true;
			PlayScreen.effectManager.spawnExplosion(position.x, position.y, 15);
		}
	}
}
