/*
 * Callbacks that write an object's state into an XML element or read it back.
 */
package fi.braretec.framework.store;

import fi.braretec.utils.XmlElement;

public interface StoreListener
{
    void onSave(final XmlElement element);
    
    void onLoad(final XmlElement element);
}
