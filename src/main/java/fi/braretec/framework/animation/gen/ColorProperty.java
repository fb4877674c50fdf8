/*
 * A colour track that can also return its colour as a packed float.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.Color;

public interface ColorProperty extends Track<Color> {
   float getPackedColor();
}
