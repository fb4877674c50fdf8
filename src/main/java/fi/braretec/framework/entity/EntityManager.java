package fi.braretec.framework.entity;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.ObjectPool;
import fi.braretec.framework.PooledEntityManager;
import fi.braretec.framework.graphics.ShapeRenderer;
import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * Entity Manager for managing Entities grouped in {@link EntityCollection}s
 * and a list of child Entities
 */
public abstract class EntityManager extends PooledEntityManager<EntityCollection<?>> {
	/**Pool that creates no objects**/
	private static final ObjectPool<EntityCollection<?>> emptyPool = new NullEntityFactory();
	/**Entities which are updated and rendered apart from the {@link EntityCollection}s**/
	protected final Array<Entity> children = new Array<Entity>(false, 10, Entity.class);

	public EntityManager() {
		// The pool never creates collections itself, so collections must be added to it directly.
		super(false, 5, emptyPool);
	}

	/**
         * Clear the others and the pooled data of each {@link EntityCollection}
         * and all {@link #children}
         */
	@Override
	public final void flush() {
            //clear the others and free the pooled data
            for(EntityCollection<?> other : pool) {
                    // Clears the collision targets and frees each collection's pooled data, then
                    // children, and calls postUpdate last.
                    other.others.clear();
                    other.dataPool.freeAll();
            }
            //clear the children
            this.children.clear();
            postUpdate();
	}

	/**
         * Render the Entities on the parameted Renderer
         *
         * Derived classes should implement drawEntities() to add own rendering
         * @param g The renderer
         */
	public final void render(ViewportRenderer g) {
		//We should iterate through all the entities in collections and draw them
		for(EntityCollection<?> other : pool) {
			// Each collection is its own iterator; rendering drains it, so it must reset itself to
			// be walked again in update.
			while(other.hasNext()) {
				final Entity v = other.next();
				v.render(g);
			}
		}
		for(Entity v : this.children) {
			v.render(g);
		}
                // Subclass drawing comes after all entities, so it is drawn on top.
                drawEntities(g);
	}

        /**
         * Render the colision shapes of the Entities on the parameted Renderer
         * @param g The renderer
         */
	public final void renderShapes(ShapeRenderer g) {
            drawShapes(g);
	}

	@Override
	public void updateTimed(float dt) {
		//iterate through the entities of each collection
		for(EntityCollection<?> current : pool) {
			while(current.hasNext()) {
				final Entity v = current.next();
                                v.update(dt);
                                //remove dead after update
                                if(v.isDead()) {
					// Dead entities are removed right after their update and skip the collision
					// check.
					current.remove();
					continue;
                                }
				//check collisions against the others
				if(v.checkCollisions) {
                                    for(Entity other : current.others) {
                                            // The overlap result is discarded here; any effect
                                            // must come from the shape call itself.
                                            v.collidesWithEntity(other);
                                    }
				}
			}

		}

		//Update the children and remove the dead ones
		for(final Entity v : this.children) {
			v.update(dt);
			if(v.isDead()) {
				// Removing while iterating the same array; relies on the array's iterator
				// behaviour, as removal reorders an unordered array.
				children.removeValue(v, true);
			}
		}
	}

        /**
         * Draw the colision shapes of the Entities
         * @param g The renderer
         */
        protected abstract void drawShapes(ShapeRenderer g);

        /**
         * Draw the Entities on the parameted Renderer
         * @param g The renderer
         */
        protected abstract void drawEntities(ViewportRenderer g);

        /**
         * Called at the end of flush()
         */
        protected abstract void postUpdate();
}
