/*
 * Fades a particle over about a second, using its decaying startScale and endScale as x and y
 * velocity. Its scale grows by 4 per second, and its colour is left unchanged.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleUpdater;

final class DriftUpdater implements ParticleUpdater {
   @Override
   public final void update(float delta, Particle particle) {
      particle.tint.a -= delta;
      if(particle.tint.a < 0.0F) {
         particle.tint.a = 0.0F;
         particle.alive = false;
      } else {
         particle.startScale += (0.0F - particle.startScale) * delta;
         particle.endScale += delta * (0.0F - particle.endScale);
         particle.positionX += particle.startScale * delta;
         particle.positionY += delta * particle.endScale;
         particle.scaleX += 4.0F * delta;
         particle.scaleY += 4.0F * delta;
      }
   }
}
