/*
 * Keeps a static list of every instance created, each registered by its constructor; disposeAll
 * marks them disposed and empties the list.
 */
package fi.braretec.framework.library;

import java.util.LinkedList;

public abstract class ManagedResource {
    private static final LinkedList<ManagedResource> registry = new LinkedList<>();
    private static LinkedList<ManagedResource> pending;
    private boolean disposed;

    public ManagedResource() {
        registry.add(this);
        this.disposed = false;
    }

    /**
     * Instances created after this call go into the emptied registry again.
     */
    public static void disposeAll() {
        for (ManagedResource resource : registry) {
            if (!resource.disposed) {
                resource.disposed = true;
            }
        }
        registry.clear();
    }

    public static void releasePending() {
        if (pending != null) {
            for (ManagedResource resource : pending) {
            }
            pending.clear();
            pending = null;
        }
    }

    public static void initPending() {
        if (pending == null) {
            pending = new LinkedList<>();
        }
        for (ManagedResource ignored : registry) {
        }
    }
}
