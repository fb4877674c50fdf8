/*
 * One element of a generated asset: it takes a texture or applies one with a random source,
 * resets, attaches to an animation container, saves to and loads from XML, and exposes its tracks,
 * type and properties.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.animation.gen.GeneratedAssetData.AssetElementType;
import fi.braretec.utils.XmlElement;

import java.util.Random;

/**
 * An element of a generated asset: its properties, tracks and saved form.
 */
public interface AssetItem {
   void setTexture(AssetTexture texture);

   void apply(AssetTexture texture, Random random);

   void reset();

   void attach(AnimationContainer container);

   Track<?> findTrack(String name);

   void save(XmlElement element);

   void load(XmlElement element);

   AssetElementType getType();

   Array<Property> getProperties();
}
