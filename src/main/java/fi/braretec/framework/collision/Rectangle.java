package fi.braretec.framework.collision;

import com.badlogic.gdx.math.Vector2;

/**
 * Axis-aligned rectangle shape.
 */
public final class Rectangle extends Shape {

    /**
     * Lower-left corner.
     */
    public final Vector2 position;

    /**
     * Half of width of Rectangle
     */
    private final float halfWidth;

    /**
     * half of height of Rectangle
     */
    private final float halfHeight;

    /**
     * The width and height of the rectangle.
     */
    public float width, height;

    /**
     * Center of position x component
     */
    public float centerX;

    /**
     * Center of position y component.
     */
    public float centerY;

    public Rectangle(float x, float y, float width, float height) {
        super(0);
        this.position = new Vector2(x, y);
        this.width = width;
        this.height = height;
        // Half sizes are fixed at construction, so changing width or height later leaves
        // setPosition centering on the old size.
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // For a rectangle at 10,20 of size 50 by 40, the center is 35,40.
        this.centerX = halfWidth + x;
        this.centerY = halfHeight + y;
    }

    // The given position is the new center.
    @Override
    public final void setPosition(Vector2 position) {
        // Stores the lower-left corner by subtracting half the size from the given center.
        this.position.x = position.x - halfWidth;
        this.position.y = position.y - halfHeight;
        this.centerX = position.x;
        this.centerY = position.y;
    }

    @Override
    public final boolean contains(final float pointX, final float pointY) {
        return this.position.x <= pointX && this.position.x + width >= pointX &&
                this.position.y <= pointY && this.position.y + height >= pointY;
    }

    @Override
    public final String toString() {
        return "Rectangle x:" + position.x + " y:" + position.y + " w:" + width + " h:"
                + height;
    }
}
