package fi.braretec.framework.animation.gen;

import fi.braretec.utils.XmlElement;

/**
 * A generated asset found by its id; onLoad takes its description from the element, onSave
 * writes the id back.
 */
public final class GeneratedAssetById implements GeneratedAsset {
   public final String id;
   public XmlElement data;

   public GeneratedAssetById(String id) {
      this.id = id;
   }

   @Override
   public final void onSave(XmlElement element) {
      // Only the id is written; the element kept by onLoad is not saved back.
      element.setAttribute("id", this.id);
   }

   @Override
   public final void onLoad(XmlElement element) {
      // Keeps a reference to the element itself rather than a copy of it.
      this.data = element;
   }
}
