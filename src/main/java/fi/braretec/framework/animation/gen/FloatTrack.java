/*
 * Pairs a fixed name with a fixed float for the Track interface; getValue wraps the stored
 * primitive with Float.valueOf on each call.
 */
package fi.braretec.framework.animation.gen;

/**
 * A named float value, starting at its default.
 */
public final class FloatTrack implements Track<Float> {
   private final String name;
   /**
    * Final, so the value never changes after construction.
    */
   private final float value;

   public FloatTrack(String name, float value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final Float getValue() {
      return Float.valueOf(this.value);
   }
}
