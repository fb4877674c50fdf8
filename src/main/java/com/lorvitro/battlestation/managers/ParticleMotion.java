/*
 * Moves asteroids by startScale and endScale per second and spins them by alpha per second; once
 * one leaves x in [-400, 1400], it dies and lowers its manager's live asteroid count.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;

final class ParticleMotion implements ParticleUpdater {
    final EffectManager owner;

    ParticleMotion(final EffectManager owner) {
        this.owner = owner;
    }

    public final void update(final float deltaTime, final Particle particle) {
        particle.positionX += particle.startScale * deltaTime;
        particle.positionY += particle.endScale * deltaTime;
        particle.rotation += particle.alpha * deltaTime;
        if (particle.positionX > 1400.0f || particle.positionX < -400.0f) {
            particle.alive = false;
            owner.activeCount--;
        }
    }
}
