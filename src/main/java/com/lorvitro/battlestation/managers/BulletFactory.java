/*
 * Supplies fresh Bullet objects to the pool that BulletManager fires from.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.ObjectPool;

final class BulletFactory extends ObjectPool {

    protected Object create() {
        return new Bullet();
    }

    public BulletFactory() {
        super(50);
    }
}
