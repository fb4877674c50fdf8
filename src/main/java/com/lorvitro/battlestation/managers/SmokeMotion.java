/*
 * Moves a puff by its velocity and runs it through two phases. For its first 0.3 seconds of age,
 * it fades in toward full opacity at rate 3. After that, it darkens toward near black and fades
 * out at rate 1.5, dying once alpha is under 0.1.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;

final class SmokeMotion implements ParticleUpdater {

    public final void update(final float deltaTime, final Particle particle) {
        particle.positionX += particle.startScale * deltaTime;
        particle.positionY += particle.endScale * deltaTime;
        if (particle.tint.a < 0.1f && particle.active) {
            particle.alive = false;
        }
        if (particle.active) {
            particle.tint.r += (0.05f - particle.tint.r) * deltaTime * 1.5f;
            particle.tint.g += (0.05f - particle.tint.g) * deltaTime * 1.5f;
            particle.tint.b += (0.05f - particle.tint.b) * deltaTime * 1.5f;
            particle.tint.a += (0.0f - particle.tint.a) * deltaTime * 1.5f;
        } else {
            particle.tint.a += (1.0f - particle.tint.a) * deltaTime * 3.0f;
            if (particle.age > 0.3f) {
                particle.active = true;
            }
        }
    }
}
