/*
 * Drives a two-phase flash. While inactive, it fades tint alpha toward 1 at rate 10 and turns
 * active above 0.8. Once active, it eases the colour toward dark blue and alpha toward zero at
 * rate 1.5, and dies once alpha is under 0.1.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;

final class FlashMotion implements ParticleUpdater {

    public final void update(final float deltaTime, final Particle particle) {
        if (particle.tint.a < 0.1f && particle.active) {
            particle.alive = false;
        }
        if (particle.active) {
            particle.tint.r += (0.005f - particle.tint.r) * deltaTime * 1.5f;
            particle.tint.g += (0.005f - particle.tint.g) * deltaTime * 1.5f;
            particle.tint.b += (0.5f - particle.tint.b) * deltaTime * 1.5f;
            particle.tint.a += (0.0f - particle.tint.a) * deltaTime * 1.5f;
        } else {
            particle.tint.a += (1.0f - particle.tint.a) * deltaTime * 10.0f;
            if (particle.tint.a > 0.8f) {
                particle.active = true;
            }
        }
    }
}
