/*
 * Shows floating numbers as pooled particles. The particle's frameCount holds the value to show,
 * and DigitEmitter draws it at the particle's position. Each spawn method takes a particle from
 * the pool, starts it at full alpha and gives it the shared SparkUpdater. The green and blue
 * variants differ only in which tint channels they clear. spawnScoreEffect also adds its value to
 * the profile's stored score. draw skips particles outside the renderer's view.
 */
package com.lorvitro.battlestation.managers;

import com.lorvitro.battlestation.Battlestation;

import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleSystem;
import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.utils.ZOrderCode;

public final class NumberEffectManager extends ParticleSystem {
   private static ParticleUpdater sparkUpdater = new SparkUpdater();
   private final DigitEmitter emitter = new DigitEmitter(this, 10, true);

   public NumberEffectManager() {
      // Digit width and scale are set before init().
      this.emitter.setDigitWidth(20.0F);
      this.emitter.setScale(0.8F);
      this.emitter.init();
   }

   public final void spawnScoreEffect(float x, float y, int value) {
      Particle particle = this.pool.obtain();
      particle.spawn(x, y);
      particle.frameCount = value;
      particle.tint.a = 1.0F;
      particle.setUpdater(sparkUpdater);
      // the score is kept split into two encoded halves
      int code = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2) + value;
      ZOrderCode decoded = ZOrderCode.deinterleave(code);
      Battlestation.profile.m1 = decoded.x;
      Battlestation.profile.m2 = decoded.y;
   }

   public final void spawnGreenNumber(float x, float y, int value) {
      Particle particle = this.pool.obtain();
      particle.spawn(x, y);
      particle.frameCount = value;
      particle.tint.a = 1.0F;
      // Clears the red and blue channels, leaving only green from the starting tint.
      particle.tint.b = 0.0F;
      particle.tint.r = 0.0F;
      particle.setUpdater(sparkUpdater);
   }

   public final void spawnBlueNumber(float x, float y, int value) {
      Particle particle = this.pool.obtain();
      particle.spawn(x, y);
      particle.frameCount = value;
      particle.tint.a = 1.0F;
      // Clears the red and green channels, leaving only blue.
      particle.tint.r = 0.0F;
      particle.tint.g = 0.0F;
      particle.setUpdater(sparkUpdater);
   }

   @Override
   public final void update() {
   }

   @Override
   public final void draw(ViewportRenderer renderer) {
      for(Particle particle : this.pool) {
         if(renderer.contains(particle.positionX, particle.positionY)) {
            this.emitter.draw(renderer, particle.positionX, particle.positionY, particle.tint, particle.frameCount);
         }
      }

   }
}
