/*
 * Base for collision shapes, tagged with an integer type (0 rectangle, 1 circle) that overlaps
 * uses to pick the matching Intersector test for each pair; subclasses supply positioning and
 * point containment.
 */
package fi.braretec.framework.collision;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public abstract class Shape {

    protected static final Color debugColor = new Color(0, 0, 1f, 0.5f);

    // 0 for a rectangle, 1 for a circle
    public final int type;

    private final Rectangle rect;
    private final Circle circle;

    /**
     * Casts this to the subclass named by type once, so overlaps can pass typed references;
     * passing 0 from a class other than Rectangle throws ClassCastException, and any type besides
     * 0 or 1 leaves both references null.
     */
    public Shape(int type) {
        this.type = type;
        if (type == 0) {
            rect = (Rectangle) this;
        } else {
            rect = null;
        }
        if (type == 1) {
            circle = (Circle) this;
        } else {
            circle = null;
        }
    }

    /**
     * Tests if this and given shape overlap.
     */
    public final boolean overlaps(final Shape shape) {
        // Rectangle
        if (shape.type == 0) {
            if (type == 0) {
                return Intersector.overlapsRects(rect, shape.rect);
            } else {
                return Intersector.overlapsCircleRect(circle, shape.rect);
            }
        } else { // Circle
            // Any nonzero type is treated as a circle; for mixed pairs the circle is always passed
            // first, so rect.overlaps(circle) calls overlapsCircleRect(circle, rect).
            if (type == 0) {
                return Intersector.overlapsCircleRect(shape.circle, rect);
            } else {
                return Intersector.overlapsCircles(circle, shape.circle);
            }
        }
    }

    public abstract void setPosition(Vector2 position);

    public abstract boolean contains(float x, float y);
}
