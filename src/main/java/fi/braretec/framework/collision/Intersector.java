package fi.braretec.framework.collision;

import com.badlogic.gdx.math.Vector2;

/** Static intersection tests between rectangles, circles and points. */
public final class Intersector {

    private static Vector2 tmpPoint = new Vector2();

    private static Rectangle tmpRect = new Rectangle(0, 0, 0, 0);

    private static float[] tmpValues = new float[4 * 2];

    public static boolean overlapsCircleRect(final Circle circle,
            final Rectangle rect) {
        tmpPoint.x = circle.center.x;
        tmpPoint.y = circle.center.y;

        // Clamps the circle center to the rectangle to find its nearest point; the overlap holds
        // when that point lies strictly within the radius.
        if (circle.center.x < rect.position.x)
            tmpPoint.x = rect.position.x;
        else if (circle.center.x > rect.position.x + rect.width)
            tmpPoint.x = rect.position.x + rect.width;

        if (circle.center.y < rect.position.y)
            tmpPoint.y = rect.position.y;
        else if (circle.center.y > rect.position.y + rect.height)
            tmpPoint.y = rect.position.y + rect.height;

        return circle.center.dst2(tmpPoint) < circle.radius * circle.radius;
    }

    /**
     * Check if two rectangles overlap.
     */
    public static boolean overlapsRects(final Rectangle rect1,
            final Rectangle rect2) {

        // Strict comparisons mean rectangles that only touch at an edge do not overlap.
        return rect1.position.x < rect2.position.x + rect2.width
                && rect1.position.x + rect1.width > rect2.position.x
                && rect1.position.y < rect2.position.y + rect2.height
                && rect1.position.y + rect1.height > rect2.position.y;
    }

    /**
     * Check if rectangle contains a point.
     * 
     * @param rect
     * @param x
     * @param y
     * @return
     */
    public static boolean containsPoint(final Rectangle rect, final float x, final float y) {
        // Unlike overlapsRects, edges are inclusive, so a point on the border is contained.
        return rect.position.x <= x && rect.position.x + rect.width >= x &&
                rect.position.y <= y && rect.position.y + rect.height >= y;
    }

    public static boolean containsPointInBox(final float x, final float y,
            final float x1, final float y1, final float x2, final float y2) {
        // Uses a shared static rectangle, so this is not usable from several threads at once.
        tmpRect.position.x = x1;
        tmpRect.position.y = y1;
        // fixed box size; x2 and y2 are not used
        tmpRect.width = 115;
        tmpRect.height = 120;
        return containsPoint(tmpRect, x, y);
    }

    /** Check if two circles overlap
     * @param c1 The first {@link Circle}
     * @param c2 The second {@link Circle}
     * @return Whether the circles overlap */
    public static boolean overlapsCircles(final Circle c1, final Circle c2) {
        // Compares squared distances to avoid a square root; touching circles count as
        // overlapping.
        return c1.center.dst2(c2.center) <= (c1.radius + c2.radius) * (c1.radius + c2.radius);
    }
}
