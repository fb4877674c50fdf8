/*
 * ObjectPool whose create supplies new MusicCommand instances; it also keeps the AudioQueueWorker
 * given at construction.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.ObjectPool;

final class LibraryPoolFactory extends ObjectPool {
    final AudioQueueWorker library;

    LibraryPoolFactory(AudioQueueWorker audioQueueWorker) {
        this.library = audioQueueWorker;
    }

    @Override
    protected final Object create() {
        return new MusicCommand();
    }
}
