package com.lorvitro.battlestation.items;

import fi.braretec.framework.Game;
import fi.braretec.framework.PooledList;
import fi.braretec.framework.animation.FrameAnimation;

/**
 * The animation and list are per constant and set by load. The list is shared with Pickup.
 */
public enum Pickup$Type {
    Medikit("medikit"), OverCharge("overcharge"), Cash("cash");

    private FrameAnimation anim;
    private final String animName;
    private PooledList<PickupEntity> pool;

    private Pickup$Type(String animName) {
        this.animName = animName;
    }

    public final void spawn(float x, float y, float amount) {
        // Requires load to have run. The pooled entity is reinitialised, and amount is the base
        // passed to rollAmount.
        PickupEntity item = this.pool.obtain();
        item.init(this, x, y);
        item.rollAmount(amount);
    }

    public final FrameAnimation getAnim() {
        return this.anim;
    }

    public final void load(PooledList<PickupEntity> list) {
        this.anim = Game.library.findAnimation(this.animName);
        this.pool = list;
    }
}
