/*
 * Particle that carries a rectangle collision shape, starting 50 by 50 at the origin.
 */
package fi.braretec.framework.graphics.particles;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.collision.Shape;

public class BoundedParticle extends Particle {
    public final Shape shape;
    private final Rectangle rectangle;

    public BoundedParticle() {
        shape = new Rectangle(0, 0, 50, 50);
        // Both fields refer to the same object, so changes through either are seen by overlaps and
        // contains.
        rectangle = (Rectangle) shape;
    }

    /**
     * halfWidth and the center fields of the rectangle are not recomputed.
     */
    public final void setSize(final float newWidth, final float newHeight) {
        // setPosition still centers with the half size from construction: after setSize(100, 100),
        // centering at (200, 200) puts the lower-left corner at (175, 175).
        if (rectangle != null) {
            rectangle.width = newWidth;
            rectangle.height = newHeight;
        }
    }

    public final Rectangle getRectangle() {
        return rectangle;
    }
}
