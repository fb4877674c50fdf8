/*
 * Container contract combining tint, transform, drawing and timing, filled through the add calls
 * and finished by pack.
 */
package fi.braretec.framework.animation.gen;

public interface AnimationContainer extends Tinted, Transformable, Drawable, Timed {
   void add(Tinted owner);

   void add(Drawable drawable);

   void pack();
}
