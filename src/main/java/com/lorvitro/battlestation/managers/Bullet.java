/*
 * A pooled particle that also carries its hit priority, its weapon kind and, for missiles, the
 * ship it homes on.
 */
package com.lorvitro.battlestation.managers;

import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.entities.AlienShip;
import fi.braretec.framework.graphics.particles.BoundedParticle;

public final class Bullet extends BoundedParticle {
    public final TargetStrategy strategy = new TargetStrategy();
    public BulletType type;
    public AlienShip target;

    public enum BulletType {
        Bolt, Missile, Plasma, Ball
    }
}
