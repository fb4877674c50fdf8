/*
 * Managed-resource base that holds its entities in a PooledList backed by an object pool. flush
 * returns every held entity to the pool, and subclasses supply the per-frame and timed updates.
 */
package fi.braretec.framework;

import fi.braretec.framework.library.ManagedResource;

public abstract class PooledEntityManager<T> extends ManagedResource {
	protected final PooledList<T> pool;

	public PooledEntityManager(final boolean ordered, final int capacity, final ObjectPool<T> pool) {
		this.pool = new PooledList<T>(ordered, capacity, pool);

	}

	public void flush() {
		for (final T item : pool) {

		}
		pool.freeAll();
	}

	public abstract void updateTimed(float f);

	public abstract void update();

}
