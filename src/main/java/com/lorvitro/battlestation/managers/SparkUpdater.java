/*
 * Floats a number upward at 15 units per second and lowers its alpha by 0.4 per second. It is
 * removed once its age passes 2 seconds.
 */
package com.lorvitro.battlestation.managers;

import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleUpdater;

final class SparkUpdater implements ParticleUpdater {
   @Override
   public final void update(float delta, Particle particle) {
      particle.positionY += 15.0F * delta;
      particle.tint.a -= delta * 0.4F;
      if(particle.age > 2.0F) {
         particle.alive = false;
      }

   }
}
