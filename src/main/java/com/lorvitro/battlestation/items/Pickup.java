/*
 * Keeps every live pickup in one pooled list, draws and updates them, and removes each one once it
 * reports being collected. The constructor binds that list into every Type, so spawnRandom and
 * Type.spawn obtain entities from the most recently constructed Pickup; a Type has no list until
 * one is built. collectAt only marks the pickups under a point, and their removal waits for the
 * next update.
 */
package com.lorvitro.battlestation.items;

import fi.braretec.framework.Game;
import fi.braretec.framework.PooledList;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

import java.util.Iterator;

/**
 * Holds all live pickups in one pooled list that is shared by every Pickup.Type.
 */
public final class Pickup {
    private PooledList<PickupEntity> pool;

    public Pickup() {
        this.pool = new PooledList<>(false, 10, new PickupPool(this));
        Type[] values;
        for (int length = (values = Type.values()).length, i = 0; i < length; ++i) {
            values[i].load(this.pool);
        }
    }

    public final void draw(ViewportRenderer camera) {
        PooledList<PickupEntity> pickups = this.pool;
        // Each pickup is rendered in the loop header itself; the loop body is empty.
        for (final Iterator<PickupEntity> iterator = pickups.iterator(); iterator.hasNext(); iterator.next().render(camera))
        {
        }
    }

    public final void update(float delta) {
        for (final Iterator<PickupEntity> iterator = this.pool.iterator(); iterator.hasNext();) {
            final PickupEntity entity = iterator.next();
            entity.update(delta);
            if (entity.isCollected()) {
                // Removal goes through the list during iteration, right after the entity's own
                // update has reported it collected.
                this.pool.remove();
            }
        }
    }

    public final void collectAt(float x, float y) {
        final PooledList<PickupEntity> pickups = this.pool;
        final Iterator<PickupEntity> iterator = pickups.iterator();
        while (iterator.hasNext()) {
            PickupEntity item = iterator.next();
            if (!item.containsPoint(x, y)) {
                continue;
            }
            // Every pickup containing the point is collected, not just the first one.
            item.collect();
        }
    }

    public final void clear() {
        this.pool.freeAll();
    }

    public static void spawnRandom(float x, float y, float amount) {
        Type[] items = Type.values();
        // Each Type is equally likely; a Red station's death drop passes amount 20.
        items[Game.random.nextInt(items.length)].spawn(x, y, amount);
    }

    public enum Type {
        Medikit("medikit"), OverCharge("overcharge"), Cash("cash");

        private FrameAnimation anim;
        private final String animName;
        private PooledList<PickupEntity> pool;

        private Type(String animName) {
            this.animName = animName;
        }

        public final void spawn(float x, float y, float amount) {
            PickupEntity item = this.pool.obtain();
            // The pooled entity is reinitialised with this type and position before rollAmount
            // receives the amount.
            item.init(this, x, y);
            item.rollAmount(amount);
        }

        public final FrameAnimation getAnim() {
            return this.anim;
        }

        public final void load(PooledList<PickupEntity> list) {
            this.anim = Game.library.getAnimation(this.animName);
            this.pool = list;
        }
    }
}
