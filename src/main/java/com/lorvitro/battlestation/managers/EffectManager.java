/*
 * Spawns short-lived visual effects as pooled particles: sparks, flashes, engine trails, smoke
 * explosions, debris, shield hits and drifting asteroids. Each spawn method takes a particle from
 * the pool, places it, and picks an animation and tint. It then attaches one of the motion
 * updaters, which later move, fade and kill the particle. Smoke and shield effects start with
 * active false and tint alpha zero, so their updater fades them in before fading them out.
 * Asteroids are capped through activeCount, which ParticleMotion lowers as they leave, and update
 * has to load the animations before any spawn.
 */
package com.lorvitro.battlestation.managers;

import com.badlogic.gdx.graphics.Color;
import com.lorvitro.battlestation.GameSound;
import com.lorvitro.battlestation.ai.Side;
import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleSystem;

public final class EffectManager extends ParticleSystem {
    /**
     * The asteroid updater is an instance field; every other updater here is a single static
     * instance shared by all particles that use it.
     */
    private static ParticleUpdater glowMotion = new FlashMotion();
    private static ParticleUpdater smokeMotion = new SmokeMotion();
    private static ParticleUpdater afterburnerMotion = new BurstUpdater();
    private static ParticleUpdater trailMotion = new DriftUpdater();
    private static ParticleUpdater sparkGlowMotion = new GlowUpdater();
    private static ParticleUpdater sparkMotion = new FadeUpdater();

    private FrameAnimation effect1Anim, effect2Anim, effect3Anim, shieldAnim;
    private FrameAnimation[] asteroidAnims;
    private FrameAnimation[] debrisAnims;
    /**
     * Number of live asteroids, raised by spawnAsteroid and lowered by ParticleMotion when one
     * drifts off the sides.
     */
    int activeCount;
    /**
     * Holds a reference back to this manager so it can lower activeCount.
     */
    private ParticleUpdater particleMotion = new ParticleMotion(this);

    @Override
    public void update() {
        this.effect1Anim = Game.library.getAnimation("effect1");
        this.effect2Anim = Game.library.getAnimation("effect2");
        this.effect3Anim = Game.library.getAnimation("effect3");
        this.shieldAnim = Game.library.getAnimation("shield");
        this.asteroidAnims = new FrameAnimation[3];
        this.asteroidAnims[0] = Game.library.getAnimation("asteroid1");
        this.asteroidAnims[1] = Game.library.getAnimation("asteroid2");
        this.asteroidAnims[2] = Game.library.getAnimation("asteroid3");
        this.debrisAnims = new FrameAnimation[3];
        this.debrisAnims[0] = Game.library.getAnimation("r1");
        this.debrisAnims[1] = Game.library.getAnimation("r2");
        this.debrisAnims[2] = Game.library.getAnimation("r3");
        this.activeCount = 0;
    }

    @Override
    public void flush() {
        super.flush();
        // Resetting the count along with the flush lets spawnAsteroid fill up to its cap again.
        this.activeCount = 0;
    }

    public void spawnSparks(final float x, final float y) {
        final Particle particle = (Particle) this.pool.obtain();
        // Jitters the spawn point by up to 5 units each way, since nextFloat() * 10 - 5 lies in
        // [-5, 5).
        particle.spawn(x + Game.random.nextFloat() * 10.0f - 5.0f, y + Game.random.nextFloat() * 10.0f - 5.0f);
        final int random = Game.random.nextInt(3);
        particle.setAnimation(this.debrisAnims[random]);
        particle.tint.r = 0.4f;
        particle.tint.g = 1.0f;
        particle.tint.b = 0.4f;
        particle.setUpdater(sparkMotion);
    }

    public void spawnBoltFlash(final float x, final float y, final Side side) {
        final Particle particle = (Particle) this.pool.obtain();
        particle.spawn(x, y);
        particle.setAnimation(this.effect1Anim);
        particle.setUpdater(sparkMotion);

        // The flash takes the shooter side's bolt colour, so blue and red hits look different.
        final Color color = side.bolt;
        particle.tint.r = color.r;
        particle.tint.g = color.g;
        particle.tint.b = color.b;
        particle.tint.a = color.a;
    }

    public void spawnThruster(final float x, final float y, final float r, final float vX, final float vY, final Side side) {
        final Particle particle = (Particle) this.pool.obtain();
        // Starts at scale zero, with vX and vY stored in startScale and endScale for the updater.
        particle.spawnScaled(x, y, 0.0f, 0.0f, r);
        particle.setAnimation(this.effect2Anim);
        particle.setUpdater(afterburnerMotion);
        particle.startScale = vX;
        particle.endScale = vY;

        final Color color = side.afterburner;
        particle.tint.r = color.r;
        particle.tint.g = color.g;
        particle.tint.b = color.b;
        particle.tint.a = color.a;
    }

    public void spawnAfterburner(final float x, final float y, final float r, final float vX, final float vY, final Side side) {
        final Particle particle = (Particle) this.pool.obtain();
        // Same setup as spawnThruster, except that the trail uses the drift updater.
        particle.spawnScaled(x, y, 0.0f, 0.0f, r);
        particle.setAnimation(this.effect2Anim);
        particle.setUpdater(trailMotion);
        particle.startScale = vX;
        particle.endScale = vY;

        final Color color = side.afterburner;
        particle.tint.r = color.r;
        particle.tint.g = color.g;
        particle.tint.b = color.b;
        particle.tint.a = color.a;
    }

    public void spawnGlow(final float x, final float y, final float r, final float vX, final float vY, final Side side) {
        final Particle particle = (Particle) this.pool.obtain();
        // Same setup again with the glow updater; HomingMissileMotion calls this for its trail.
        particle.spawnScaled(x, y, 0.0f, 0.0f, r);
        particle.setAnimation(this.effect2Anim);
        particle.setUpdater(sparkGlowMotion);
        particle.startScale = vX;
        particle.endScale = vY;

        final Color color = side.afterburner;
        particle.tint.r = color.r;
        particle.tint.g = color.g;
        particle.tint.b = color.b;
        particle.tint.a = color.a;
    }

    public void spawnExplosion(final float x, final float y, final int ammount) {
        // Speeds grow with the count: for 12 particles vel is 32, so each velocity component lies
        // in [-16, 16).
        final float vel = 20.0f + ammount;
        final float vel2 = 0.5f * vel;
        for (int i = 0; i < ammount; ++i) {
            final Particle p = (Particle) this.pool.obtain();
            // ammount / 20 is integer division, so below 20 particles the base is 0 and the scale
            // lies in [0, 1), while from 20 to 39 it lies in [1, 2).
            final float scale = ammount / 20 + Game.random.nextFloat();
            // Scatters the puffs over a square ammount units wide around the point, each with a
            // random rotation.
            p.spawnScaled(x + Game.random.nextFloat() * ammount - ammount / 2.0f, y + Game.random.nextFloat() * ammount - ammount / 2.0f, scale, scale, 360.0f * Game.random.nextFloat());
            p.startScale = Game.random.nextFloat() * vel - vel2;
            p.endScale = Game.random.nextFloat() * vel - vel2;
            p.setAnimation(this.effect3Anim);
            // Inactive with tint alpha zero, so SmokeMotion first fades the puff in and then out.
            p.active = false;
            p.setUpdater(smokeMotion);
            // About 40% of the puffs are black smoke and the rest are yellow fire.
            if (Game.random.nextFloat() < 0.4) {
                p.tint.r = 0.0f;
                p.tint.g = 0.0f;
                p.tint.b = 0.0f;
            } else {
                p.tint.r = 0.8f + Game.random.nextFloat() * 0.2f;
                p.tint.g = 0.8f + Game.random.nextFloat() * 0.2f;
                p.tint.b = 0.0f;
            }
            p.tint.a = 0.0f;
        }
        GameSound.Explosion.play();
    }

    public void spawnHitSparks(final float x, final float y, final int ammount, final Side side) {
        // Spawns two small puffs within a unit of the point, each moving up to 11 units per second
        // on each axis.
        for (int i = 0; i < 2; ++i) {
            final Particle p = (Particle) this.pool.obtain();
            final float scale = 0.0f + Game.random.nextFloat();
            p.spawnScaled(x + Game.random.nextFloat() * 2 - 1.0f, y + Game.random.nextFloat() * 2 - 1.0f, scale, scale, 360.0f * Game.random.nextFloat());
            p.startScale = Game.random.nextFloat() * 22 - 11.0f;
            p.endScale = Game.random.nextFloat() * 22 - 11.0f;
            p.setAnimation(this.effect3Anim);
            p.active = false;
            p.setUpdater(smokeMotion);
            // One in five is a bright spark, yellow for Red and near white otherwise; the rest
            // take the side's bolt colour.
            if (Game.random.nextFloat() < 0.2f) {
                if (side == Side.Red) {
                    p.tint.r = 0.8f + Game.random.nextFloat() * 0.2f;
                    p.tint.g = 0.8f + Game.random.nextFloat() * 0.2f;
                    p.tint.b = 0.0f;
                } else {
                    p.tint.r = 0.8f + Game.random.nextFloat() * 0.2f;
                    p.tint.g = 0.8f + Game.random.nextFloat() * 0.2f;
                    p.tint.b = 0.8f + Game.random.nextFloat() * 0.2f;
                }
            } else {
                p.tint.r = side.bolt.r;
                p.tint.g = side.bolt.g;
                p.tint.b = side.bolt.b;
            }
            p.tint.a = 0.0f;
        }
    }

    public void spawnDebris(final float x, final float y, final int ammount) {
        // Spawns five yellow puffs at up to 12.5 units per second on each axis; BulletManager uses
        // this when a plasma shot explodes.
        for (int i = 0; i < 5; ++i) {
            final Particle p = (Particle) this.pool.obtain();
            final float scale = 0.0f + Game.random.nextFloat();
            p.spawnScaled(x + Game.random.nextFloat() * 5 - 2.5f, y + Game.random.nextFloat() * 5 - 2.5f, scale, scale, 360.0f * Game.random.nextFloat());
            p.startScale = Game.random.nextFloat() * 25.0f - 12.5f;
            p.endScale = Game.random.nextFloat() * 25.0f - 12.5f;
            p.setAnimation(this.effect3Anim);
            p.active = false;
            p.setUpdater(smokeMotion);
            if (Game.random.nextFloat() < 0.2f) {
                p.tint.r = Game.random.nextFloat() * 0.2f + 0.8f;
                p.tint.g = Game.random.nextFloat() * 0.2f + 0.8f;
                p.tint.b = 0.0f;
            } else {
                p.tint.r = 1.0f;
                p.tint.g = 1.0f;
                p.tint.b = 0.0f;
            }
            p.tint.a = 0.0f;
        }
    }

    public void spawnShieldHit(final float x, final float y, final float r, final float scale) {
        final Particle particle = (Particle) this.pool.obtain();
        particle.spawnScaled(x, y, scale, scale, r);
        // Starts inactive and invisible, so FlashMotion fades the shield flash in quickly and then
        // out toward dark blue.
        particle.active = false;
        particle.setUpdater(glowMotion);
        particle.setAnimation(this.shieldAnim);
        particle.tint.r = 0.6f;
        particle.tint.g = 0.6f;
        particle.tint.b = 1.0f;
        particle.tint.a = 0.0f;
        GameSound.HitShield.play();
    }

    public void spawnAsteroid(final float posX, final float posY, final float vX, final float vY, final float scale, final float r) {
        // The check comes before the increment, so up to 11 asteroids can be live at once.
        if (this.activeCount <= 10) {
            ++this.activeCount;
            final Particle particle = (Particle) this.pool.obtain();
            particle.spawnScaled(posX, posY, scale, scale, r);
            particle.startScale = vX;
            particle.endScale = vY;
            // ParticleMotion adds alpha to the rotation each second, so this gives a random spin
            // in [-10, 10).
            particle.alpha = Game.random.nextFloat() * 20.0f - 10.0f;
            particle.setUpdater(particleMotion);
            final int random = Game.random.nextInt(this.asteroidAnims.length);
            particle.setAnimation(this.asteroidAnims[random]);

            // Opacity follows scale, capped at 1, so an asteroid of scale 0.5 is drawn half
            // transparent.
            float alpha = scale;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            particle.tint.a = alpha;
        }
    }
}
