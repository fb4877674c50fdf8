/*
 * Groups five float tracks for position, scale and rotation. Each getter reads its track's current
 * value on every call, so callers see track changes without holding copies.
 */
package fi.braretec.framework.animation.gen;

public final class Transform {
   /**
    * Scales default to 1 and position and rotation to 0, giving an identity transform until the
    * tracks change.
    */
   protected FloatTrack scaleY = new FloatTrack("scaleY", 1.0F);
   protected FloatTrack scaleX = new FloatTrack("scaleX", 1.0F);
   protected FloatTrack y = new FloatTrack("y", 0.0F);
   protected FloatTrack x = new FloatTrack("x", 0.0F);
   protected FloatTrack rot = new FloatTrack("rot", 0.0F);

   public final float getX() {
      return this.x.getValue().floatValue();
   }

   public final float getY() {
      return this.y.getValue().floatValue();
   }

   public final float getScaleX() {
      return this.scaleX.getValue().floatValue();
   }

   public final float getScaleY() {
      return this.scaleY.getValue().floatValue();
   }

   public final float getRot() {
      return this.rot.getValue().floatValue();
   }
}
