/*
 * Saves and restores an asset id and an optional file path to and from an XML element.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;

// serializable library items
public final class AssetEntry implements StoreListener {
    private String filePath;
    private int assetId;

    @Override
    public final void onSave(XmlElement xmlElement) {
        xmlElement.setAttribute("id", this.assetId);
        // A null path writes no attribute, and onLoad then reads it back as null; a missing id
        // loads as 0.
        if (this.filePath != null) {
            xmlElement.setAttribute("path", this.filePath);
        }
    }

    @Override
    public final void onLoad(XmlElement xmlElement) {
        this.assetId = xmlElement.getInt("id", 0);
        this.filePath = xmlElement.getString("path", null);
    }

}
