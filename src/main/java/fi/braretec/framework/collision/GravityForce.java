/*
 * Force holding a fixed gravity vector, 500 units down the negative y axis.
 */
package fi.braretec.framework.collision;

import com.badlogic.gdx.math.Vector2;

public final class GravityForce implements Force {

    private final Vector2 gravity;

    public GravityForce() {
        gravity = new Vector2(0, -500f);

    }

}
