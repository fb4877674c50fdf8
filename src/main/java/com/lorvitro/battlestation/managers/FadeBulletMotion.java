/*
 * Moves a ball shot, then spends its life at 120 per second; tint alpha is life / 100 capped at 1,
 * and the shot dies below 20.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;

final class FadeBulletMotion extends BulletMotion {

    public void update(final float deltaTime, final Particle particle) {
        super.update(deltaTime, particle);

        particle.alpha -= 120.0f * deltaTime;
        particle.tint.a = Math.min(1.0f, particle.alpha / 100.0f);
        if (particle.alpha < 20.0f) {
            particle.alive = false;
        }
    }
}
