package fi.braretec.framework;

import com.badlogic.gdx.utils.Array;

/** A pool of objects that can be reused to avoid allocation. */
public abstract class ObjectPool<T> {

	/** The maximum number of objects that will be pooled. */
	public final int maxSize;
	/** The free objects. **/
	protected final Array<T> pool;

	/** Creates a pool with an initial capacity of 16 and no maximum. */
	public ObjectPool() {
		this(16, Integer.MAX_VALUE);
	}

	/**
	 * Creates a pool with the specified initial capacity and no maximum.
	 */
	public ObjectPool(final int initialCapacity) {
		this(initialCapacity, Integer.MAX_VALUE);
	}

	/**
	 * @param initialCapacity
	 *            The initial size of the array supporting the pool; half of
	 *            it is filled up front.
	 */
	private ObjectPool(final int initialCapacity, final int maxCapacity) {
		// Unordered array, so taking an object from the pool need not keep the order of the rest.
		pool = new Array<T>(false, initialCapacity);
		// The maxCapacity argument is ignored; the limit is always Integer.MAX_VALUE.
		maxSize = Integer.MAX_VALUE;

		// Pre-fills half the capacity, for example 8 objects for the default 16. This calls
		// create() from the constructor, so a subclass's own fields are not yet initialised when
		// it runs.
		for (int i = 0; i < initialCapacity / 2; i++) {
			final T obj = create();
			if (obj == null) {
				continue;
			}
			release(obj);
		}
		pool.iterator();

	}

	protected abstract T create();

	public final void release(final T object) {
		if (object == null) {
			throw new IllegalArgumentException("object cannot be null.");
		}
		if (pool.size < maxSize)
			pool.add(object);
	}

	/** returns how many free objects are available **/
	public final int available() {
		return pool.size;
	}

	/**
	 * creates a new object if none have been pre-allocated or fetches one from
	 * the pool
	 */
	public final T obtain() {
		// When the pool is empty, a new object is created rather than waiting for a release.
		return (pool.size == 0) ? create() : pool.pop();
	}
}
