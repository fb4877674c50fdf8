/*
 * Base for asset elements that hold a type, a texture, a property list and named tracks. apply,
 * reset and attach forward to every property in list order, while save and load write and read the
 * type tag, the parallax flag and the properties as XML. Every element gets a disabled track, and
 * a parallax track is added when loaded data turns parallax on.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.animation.gen.GeneratedAssetData.AssetElementType;
import fi.braretec.utils.XmlElement;

import java.util.Iterator;
import java.util.Random;

public abstract class AssetElement implements AssetItem {
   private final AssetElementType type;
   private AssetTexture texture;
   protected FloatTrack parallax;
   protected BoolTrack disabled;
   protected Array<Property> properties;
   protected boolean parallaxEnabled;
   protected Array<Track<?>> tracks;

   public AssetElement(AssetElementType type) {
      this.type = type;
      this.properties = new Array();
      this.tracks = new Array();
      // Added first, so findTrack("disabled") always finds it, ahead of any parallax track.
      this.disabled = new BoolTrack("disabled", false);
      this.tracks.add(this.disabled);
   }

   public final AssetTexture getTexture() {
      return this.texture;
   }

   @Override
   public final void setTexture(AssetTexture texture) {
      this.texture = texture;
   }

   @Override
   public void apply(AssetTexture texture, Random random) {
      Iterator iterator = this.properties.iterator();

      while(iterator.hasNext()) {
         Property property = (Property)iterator.next();
         property.apply(texture, random);
      }

   }

   @Override
   public void reset() {
      Iterator iterator = this.properties.iterator();

      while(iterator.hasNext()) {
         Property property = (Property)iterator.next();
         property.reset();
      }

   }

   @Override
   public void attach(AnimationContainer container) {
      Iterator iterator = this.properties.iterator();

      while(iterator.hasNext()) {
         Property property = (Property)iterator.next();
         // Each property attaches to this element; the container argument is not used here.
         property.attach(this);
      }

   }

   @Override
   public final Track<?> findTrack(String name) {
      // Linear search where the first track with a matching name wins; null means no track has
      // that name.
      Iterator iterator = this.tracks.iterator();

      while(iterator.hasNext()) {
         Track track = (Track)iterator.next();
         if(track.getName().equals(name)) {
            return track;
         }
      }

      return null;
   }

   @Override
   public void save(XmlElement element) {
      // Besides the type, this method writes only the parallax flag and the properties, not track
      // values.
      element.setAttribute("t", this.type);
      if(this.parallaxEnabled) {
         // The pa attribute is left out when parallax is off, which load reads back through its
         // default of 0.
         element.setAttribute("pa", "1");
      }

      if(this.properties.size > 0) {
         XmlElement propertiesElement = element.addChild("prop");
         Iterator iterator = this.properties.iterator();

         while(iterator.hasNext()) {
            Property property = (Property)iterator.next();
            property.save(propertiesElement.addChild("p"));
         }
      }

   }

   @Override
   public void load(XmlElement element) {
      // An element with no children is skipped entirely, so even its pa attribute is not read.
      if(element.hasChildren()) {
         if(element.getInt("pa", 0) == 1) {
            this.parallaxEnabled = true;
            if(this.parallax == null) {
               // The parallax track is created only once per instance and starts at 1.0.
               this.parallax = new FloatTrack("parallax", 1.0F);
            }

            this.tracks.add(this.parallax);
         }

         XmlElement propertiesElement = element.getChildByName("prop");
         if(propertiesElement != null && propertiesElement.hasChildren()) {
            Iterator iterator = propertiesElement.getFirstChild().iterator();

            while(iterator.hasNext()) {
               XmlElement child = (XmlElement)iterator.next();
               // Each XML child becomes one Property through Properties.fromXml and is appended
               // after any existing properties.
               Property property = Properties.fromXml(child);
               if(propertiesElement != null) {
                  this.properties.add(property);
               }
            }

         }
      }
   }

   @Override
   public final AssetElementType getType() {
      return this.type;
   }

   @Override
   public final Array<Property> getProperties() {
      return this.properties;
   }
}
