/*
 * Moves a particle each update by startScale and endScale times the elapsed time, as horizontal
 * and vertical speed, and kills it once it leaves x in [-100, 580] or y in [-100, 900].
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;

class BulletMotion implements ParticleUpdater {

    @Override
    public void update(final float deltaTime, final Particle particle) {
        particle.positionX += particle.startScale * deltaTime;
        particle.positionY += particle.endScale * deltaTime;
        if (particle.positionX > 580.0f || particle.positionX < -100.0f)
            particle.alive = false;
        if (particle.positionY > 900.0f || particle.positionY < -100.0f)
            particle.alive = false;
    }
}
