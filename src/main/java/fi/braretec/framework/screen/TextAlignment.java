package fi.braretec.framework.screen;

/**
 * Text alignment.
 */
public enum TextAlignment {
   /**
    * Align to left.
    */
   Left,
   /**
    * Align to center.
    */
   Center,
   /**
    * Align to right.
    */
   Right;
}
