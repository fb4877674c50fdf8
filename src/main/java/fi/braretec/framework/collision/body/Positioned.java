package fi.braretec.framework.collision.body;

import com.badlogic.gdx.math.Vector2;

import fi.braretec.framework.entity.Entity;

/**
 * A Positioned can be retrieved a position from.
 * 
 */
public interface Positioned {

    /**
     * Implementations return the current position components of the object.
     */
    public float getX();

    public void setPosition(final float x, final float y);

    public void attachTo(final Entity e);

    public float getY();

    /**
     * Returns a point derived from the given rotation.
     */
    public Vector2 pointAt(final float rotation);

}
