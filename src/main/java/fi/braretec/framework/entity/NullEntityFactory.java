package fi.braretec.framework.entity;

import fi.braretec.framework.ObjectPool;

/**
 * Object pool that creates no objects
 */
final class NullEntityFactory extends ObjectPool {
	@Override
	protected final Object create() {
		// Returns null for every request, so obtaining from this pool never yields a new
		// collection.
		return null;
	}

}
