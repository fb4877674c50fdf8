package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.utils.GdxRuntimeException;

import fi.braretec.utils.XmlElement;

/**
 * Reads saved properties back.
 */
public final class Properties {
   /**
    * Holds only static helpers, so it is never instantiated.
    */
   private Properties() {
   }

   /**
    * No property kinds are defined, so every saved property is refused.
    */
   public static Property fromXml(XmlElement element) {
      // Always throws, so loading any saved property fails.
      throw new GdxRuntimeException("unknown property: " + element);
   }
}
