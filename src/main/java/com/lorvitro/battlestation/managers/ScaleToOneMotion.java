/*
 * Moves a plasma shot like any bullet and eases its scale toward 1, covering 5% of the gap per
 * update at 1/60 s.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;

final class ScaleToOneMotion extends BulletMotion {
    public void update(final float deltaTime, final Particle particle) {
        super.update(deltaTime, particle);

        particle.scaleY = particle.scaleX += (1.0f - particle.scaleX) * deltaTime * 3.0f;
    }
}
