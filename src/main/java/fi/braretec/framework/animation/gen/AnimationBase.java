package fi.braretec.framework.animation.gen;

/**
 * Base of the animation containers; keeps the container's kind and the transform last applied to
 * it.
 */
public abstract class AnimationBase implements AnimationContainer {
   protected final byte kind;
   protected float x;
   protected float y;
   protected float scaleX = 1.0F;
   protected float scaleY = 1.0F;
   protected float rot;

   protected AnimationBase(byte kind) {
      this.kind = kind;
   }

   @Override
   public void applyTransform(float dx, float dy, float scaleX, float scaleY, float rot) {
      // Each call replaces the stored transform rather than adding to it; scales start at 1 and
      // the other values at 0.
      this.x = dx;
      this.y = dy;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.rot = rot;
   }
}
