/*
 * Holds three name-keyed object maps, each created empty in the constructor.
 */
package fi.braretec.framework.graphics.particles;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds named resource maps.
 */
public final class ResourceMap {

    private Map<String, Object> objectsByName;

    private Map<String, Object> tempObjects;

    private Map<String, Object> cachedObjects;

    public ResourceMap() {
        objectsByName = new HashMap<String, Object>();
        tempObjects = new HashMap<String, Object>();
        cachedObjects = new HashMap<String, Object>();
    }
}
