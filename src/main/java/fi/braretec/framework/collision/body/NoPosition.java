/*
 * Positioned that stays at the origin and ignores all updates, for objects with no real position.
 */
package fi.braretec.framework.collision.body;

import com.badlogic.gdx.math.Vector2;

import fi.braretec.framework.entity.Entity;

public final class NoPosition implements Positioned {

    public static final NoPosition INSTANCE = new NoPosition();

    private final Vector2 point;

    public NoPosition() {
        point = new Vector2();
    }

    @Override
    public final float getX() {
        return 0;
    }

    @Override
    public final float getY() {
        return 0;
    }

    @Override
    public final void attachTo(final Entity e) {

    }

    @Override
    public final void setPosition(final float x, final float y) {
        // no op
    }

    /**
     * Returns the same vector on every call, whatever the angle, so a caller that writes into it
     * changes what later calls return.
     */
    @Override
    public final Vector2 pointAt(final float angle) {
        return point;
    }

}
