/*
 * Pairs a fixed name with a fixed boolean for the Track interface; getValue boxes the stored
 * primitive with Boolean.valueOf on each call.
 */
package fi.braretec.framework.animation.gen;

/**
 * A named boolean value, starting at its default.
 */
public final class BoolTrack implements Track<Boolean> {
   private final String name;
   /**
    * Final, so the value never changes after construction.
    */
   private final boolean value;

   public BoolTrack(String name, boolean value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final Boolean getValue() {
      return Boolean.valueOf(this.value);
   }
}
