/*
 * Receives a translation, scale factors and a rotation to apply to an object's placement.
 */
package fi.braretec.framework.animation.gen;

public interface Transformable {
   void applyTransform(float dx, float dy, float scaleX, float scaleY, float rot);
}
