package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;

import fi.braretec.framework.collision.Shape;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.utils.XmlElement;

/**
 * Contract shared by ship-mounted weapons, including hangars; getPosition is the mount's world
 * position used as an aim point by enemy turrets.
 */
public interface Weapon {

    /**
     * The first two arguments are the mount's x,y offset from the ship.
     */
    void setTarget(float offsetX, float offsetY, float angleOffset);

    void drawHealthBar(ShapeRenderer renderer);

    void render(ViewportRenderer renderer);

    void save(XmlElement element);

    /**
     * Tells enemy turrets whether this component may be picked for the given attack priority.
     */
    boolean canTarget(AttackPriority p);

    void update(float delta);

    int getHealth();

    void setHealth(int health);

	void load(XmlElement element);

	int getLevel();

	void setLevel(int level);

    Item getItem();

    TargetStrategy getStrategy();

	void setSlot(int slot);

	void heal(int amount);

    boolean isDestroyed();

    Vector2 getPosition();

    void takeDamage(int damage);

    Shape getBody();

    int getSlot();
}
