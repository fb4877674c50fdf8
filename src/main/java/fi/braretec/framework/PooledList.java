/*
 * A list of pool-obtained objects that serves as its own iterator. obtain takes an object from the
 * pool and appends it, remove during iteration releases the item just returned, and freeAll
 * releases everything. Because iterator() resets and returns this, nested iterations share a
 * single index.
 */
package fi.braretec.framework;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public final class PooledList<T> implements Iterable<T>, Iterator<T> {
	private final Array<T> items;
	private final ObjectPool<T> pool;

	private int index;

	public PooledList(boolean ordered, int capacity, ObjectPool<T> pool) {
		items = new Array<T>(ordered, capacity);
		this.pool = pool;
		index = 0;
	}

	public final void freeAll() {
		while (items.size > 0) {
			pool.release(items.removeIndex(0));
		}
	}

	public final Array<T> getItems() {
		return items;
	}

	@Override
	public final boolean hasNext() {
		return index < items.size;
	}

	@Override
	public final Iterator<T> iterator() {
		index = 0;
		return this;
	}

	@Override
	public final T next() {
		return items.items[index++];
	}

	public final T obtain() {
		final T obj = pool.obtain();
		items.add(obj);
		return obj;
	}

	@Override
	public final void remove() {
		// The index steps back to the slot just returned, so whatever the Array moves into that
		// slot is visited next.
		index--;
		final T item = items.removeIndex(index);
		pool.release(item);
	}
}
