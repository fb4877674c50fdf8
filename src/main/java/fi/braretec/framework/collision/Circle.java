package fi.braretec.framework.collision;

import com.badlogic.gdx.math.Vector2;

/**
 * A circle has a specific position and a fixed radius.
 */
public final class Circle extends Shape {

    public final Vector2 center;
    public float radius;

    // Cached value to speed up contains() method.
    public float radiusSq;

    public Circle(float x, float y, float radius) {
        super(1);
        this.center = new Vector2();
        // The x and y arguments are ignored; the center always starts at the origin until
        // setPosition is called.
        this.center.x = 0;
        this.center.y = 0;
        this.radius = radius;
        // radiusSq is only set here, so assigning radius later leaves contains() using the old
        // value.
        this.radiusSq = radius * radius;
    }

    @Override
    public final void setPosition(Vector2 position) {
        center.x = position.x;
        center.y = position.y;
    }

    @Override
    public final boolean contains(float x, float y) {
        final float dx = x - center.x;
        final float dy = y - center.y;
        // Points exactly on the edge count as outside.
        return dy * dy + dx * dx < radiusSq;
    }
}
