package fi.braretec.framework.store;

import fi.braretec.utils.XmlElement;

/**
 * Callbacks that receive the XML element during load or save.
 */
public interface StoreListener
{
    void onLoad(final XmlElement p0);
    
    void onSave(final XmlElement p0);
}
