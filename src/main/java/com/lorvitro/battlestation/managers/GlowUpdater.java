/*
 * Fades a particle over about a second while its startScale and endScale decay toward zero and
 * move it as x and y velocity. Its scale grows by 1.2 per second and its tint eases toward white
 * at rate 1.5.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleUpdater;

final class GlowUpdater implements ParticleUpdater {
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
         particle.scaleX += 1.2F * delta;
         particle.scaleY += 1.2F * delta;
         particle.tint.r += (1.0F - particle.tint.r) * delta * 1.5F;
         particle.tint.g += delta * (1.0F - particle.tint.g) * 1.5F;
         particle.tint.b += delta * (1.0F - particle.tint.b) * 1.5F;
      }
   }
}
