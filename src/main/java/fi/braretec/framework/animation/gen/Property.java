package fi.braretec.framework.animation.gen;

import fi.braretec.utils.XmlElement;

import java.util.Random;

/**
 * A setting of an asset element that is applied to its texture.
 */
public interface Property {
   void apply(AssetTexture texture, Random random);

   void reset();

   /**
    * Links the property to the element that owns it.
    */
   void attach(AssetItem owner);

   void save(XmlElement element);
}
