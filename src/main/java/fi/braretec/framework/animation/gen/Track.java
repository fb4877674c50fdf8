package fi.braretec.framework.animation.gen;

/**
 * A named value of an asset element.
 */
public interface Track<T> {
   String getName();

   /**
    * Generic, so callers get a Boolean or a Float without casting.
    */
   T getValue();
}
