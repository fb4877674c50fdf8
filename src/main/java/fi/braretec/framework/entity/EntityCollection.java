package fi.braretec.framework.entity;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.ObjectPool;
import fi.braretec.framework.PooledList;

import java.util.Iterator;

/**
 * Iterable collection for managing groups of Entities has data entity type
 *
 * @param <T> data entity type
 */
public abstract class EntityCollection<T> extends ObjectPool<T> implements Iterator<Entity> {
	/**Pool for storing Entity Data**/
	final protected PooledList<T> dataPool = new PooledList<T>(false,20, this);
	/**entities the entities of this collection are checked for collisions against**/
	final Array<Entity> others = new Array<Entity>(false, 10, Entity.class);
}
