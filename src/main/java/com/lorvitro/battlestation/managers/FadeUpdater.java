/*
 * Fades alpha by 3 per second, so a particle starting at alpha 1 dies after about a third of a
 * second.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleUpdater;

final class FadeUpdater implements ParticleUpdater {
   @Override
   public final void update(float delta, Particle particle) {
      particle.tint.a -= 3.0F * delta;
      if(particle.tint.a < 0.0F) {
         particle.tint.a = 0.0F;
         particle.alive = false;
      }

   }
}
