/*
 * Angle helpers in degrees: direction between points, shortest signed turn between angles,
 * stepping a vector along a heading and rotating a vector.
 */
package fi.braretec.framework.math;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class AngleUtils {

    public static float angleOf(final float dx, final float dy) {
        // Result is in degrees from the positive x axis, counterclockwise: angleOf(0, 1) is 90,
        // angleOf(-1, 0) is 180.
        return MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees;
    }

    /**
     * Shared scratch vector.
     */
    public static Vector2 tmpVector = new Vector2();

    public static float angleBetween(final float x, final float y,
            final float targetX, final float targetY) {
        return angleOf(targetX - x, targetY - y);
    }

    /**
     * Returns the shortest rotation between a1 and a2.
     */
    public static float shortestAngleDelta(final float a1, final float a2) {

        // Compares the raw difference with one taken after remapping each angle and keeps the
        // smaller magnitude: for 350 and 10, raw is 340, remapped is -10 minus 10 = -20, so -20 is
        // returned.
        final float difference = a1 - a2;
        final float a1M = a1 < 0 ? a1 + 360 : (a1 > 180 ? a1 - 360 : a1);
        final float a2M = a2 < 0 ? a2 + 360 : (a2 > 180 ? a2 - 360 : a2);
        final float differenceM = a1M - a2M;
        return Math.abs(difference) < Math.abs(differenceM) ? difference
                : differenceM;
    }

    /**
     * Move object forward.
     * 
     * @param mover
     * @param rotation
     * @param scalar
     */
    public static void moveInDirection(final Vector2 mover, final float rotation,
            boolean me, final float scalar) {
        // Adds scalar along the heading: rotation 90 with scalar 5 adds about (0, 5).
        float angle = rotation * MathUtils.degreesToRadians;
        float angleCos = MathUtils.cos(angle);
        float angleSin = MathUtils.sin(angle);
        float xc = (angleCos * scalar);
        float yc = (angleSin * scalar);
        mover.x += xc;
        mover.y += yc;
    }

    /**
     * Same result as angleBetween, taking vectors.
     */
    public static float angleTo(Vector2 from, Vector2 to) {
        float xm = to.x - from.x;
        float ym = to.y - from.y;
        float ang = MathUtils.atan2(ym, xm) * MathUtils.radiansToDegrees;
        return ang;
    }

    public static void rotateVector(float angle, Vector2 vector) {
        angle = angle * MathUtils.degreesToRadians;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Rotates counterclockwise; both results are held in temporaries because computing y needs
        // the original x, so (1, 0) by 90 becomes about (0, 1).
        float xtmp = vector.x * cos - vector.y * sin;
        float ytmp = vector.x * sin + vector.y * cos;
        vector.x = xtmp;
        vector.y = ytmp;
    }
}
