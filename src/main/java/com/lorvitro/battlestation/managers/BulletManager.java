/*
 * Runs every shot in flight as a pool of Bullet particles. The fire methods take a pooled Bullet,
 * set its sprite, size, velocity, power and side, and attach a shared motion updater. updateTimed
 * advances each bullet and keeps its collision rectangle centred. collide tests the bullets
 * against one ship, lets shields, weapons and hull take the damage, and spawns hit effects through
 * the effect manager. In a Bullet, startScale and endScale hold velocity, frameCount the remaining
 * power, alpha the life or trail timer, and active is true for Blue shots.
 */
package com.lorvitro.battlestation.managers;

import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.GameSound;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;
import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.entity.Entity;
import fi.braretec.framework.graphics.particles.BoundedParticle;
import fi.braretec.framework.graphics.particles.ParticleUpdater;
import fi.braretec.framework.graphics.particles.Particle;
import fi.braretec.framework.graphics.particles.ParticleSystem;
import fi.braretec.framework.animation.FrameAnimation;

public final class BulletManager extends ParticleSystem {

    /**
     * These updaters keep no per-bullet fields, so one static instance of each serves every bullet
     * of that kind.
     */
    private static ParticleUpdater ballMotion = new FadeBulletMotion();
    private static ParticleUpdater boltMotion = new FastFadeBulletMotion();
    private static ParticleUpdater plasmaMotion = new ScaleToOneMotion();
    private static ParticleUpdater missileMotion = new HomingMissileMotion();

    private float boltOffsetX, boltOffsetY;
    private float plasmaOffsetX, plasmaOffsetY;
    private float missileOffsetX, missileOffsetY;
    private float ballOffsetX, ballOffsetY;
    private FrameAnimation boltBlueAnim, boltRedAnim, plasmaAnim, missileAnim, ballBlueAnim, ballRedAnim;

    /**
     * Checks every pooled bullet against one ship, and the entity is cast to AlienShip, so only
     * ships may be passed.
     */
    public void collide(final Entity entity) {
        for (final Particle iRaw : this.pool) {
            final Bullet i = (Bullet) iRaw;

            hit:
            if (entity.collidesWithShape(i.shape)) {
                final AlienShip ship = (AlienShip) entity;

                // A bullet with active set belongs to Blue, so it skips Blue ships and a Red
                // bullet skips Red ships; a Blue bolt over a Blue ship passes straight through.
                final boolean game = ship.side == Side.Blue;
                if ((i.active && game) || (!i.active && !game))
                    break hit;

                final Array<Shield> shields = ship.getShields();
                // Damage starts at the bullet's remaining power, and each shield that is not weak
                // lowers it in turn, stopping once it is used up.
                int damage = i.frameCount;
                if (shields != null)
                    for (final Shield s : shields) {
                        if (!s.isWeak())
                            damage = s.absorbDamage(i.positionX, i.positionY, damage);
                        if (damage <= 0)
                            break;
                    }
                // Storing the remainder lets a partly absorbed shot fly on weaker; if shields
                // leave 3 of a power of 10, a later hull hit deals 3.
                i.frameCount = damage;

                final Side side = i.active ? Side.Blue : Side.Red;
                // A fully absorbed shot vanishes without an explosion.
                if (damage <= 0) {
                    i.alive = false;
                } else {
                    final boolean hasWeapons = ship.getWeapons().size > 0;
                    // shots not aimed at the hull strike intact weapons first
                    if (i.strategy.attackPriority != TargetStrategy.AttackPriority.Hull && hasWeapons) {
                        // Records whether any intact weapon was missed, because while one survives
                        // the shot may not reach the hull.
                        boolean remainingWeapons = false;
                        for (final Weapon weapon : ship.getWeapons()) {
                            if (!weapon.isDestroyed()) {
                                if (weapon.getBody().contains(i.positionX, i.positionY)) {
                                    weapon.takeDamage(damage);
                                    explode(i, side);
                                    i.alive = false;
                                    break hit;
                                }
                                remainingWeapons = true;
                            }
                        }

                        // The bullet flies on until it lands on a weapon, so the hull is reachable
                        // only once every weapon is destroyed.
                        if (remainingWeapons)
                            break hit;
                    }

                    // A hull hit needs the bullet's centre point inside the ship shape, not just
                    // the shape overlap tested above.
                    if (ship.getShape().contains(i.positionX, i.positionY)) {
                        i.alive = false;
                        explode(i, side);
                        entity.reduceEnergy(damage);
                    }
                }
            }
            // Runs for every bullet, hit or not, so bullets killed by their motion also leave the
            // pool here.
            if (!i.alive)
                this.pool.remove();
        }
    }

    /**
     * Missiles get a 12-particle explosion, plasma gets a debris burst, and bolts and balls get a
     * flash tinted with the shooter's side colour.
     */
    private static void explode(final Bullet b, final Side side) {
        if (b.type == Bullet.BulletType.Missile) {
            PlayScreen.effectManager.spawnExplosion(b.positionX, b.positionY, 12);
        } else if (b.type == Bullet.BulletType.Plasma) {
            PlayScreen.effectManager.spawnDebris(b.positionX, b.positionY, 5);
        } else {
            PlayScreen.effectManager.spawnBoltFlash(b.positionX, b.positionY, side);
        }
    }

    @Override
    public void updateTimed(final float deltaTime) {
        // A dead particle is removed right after its update, so it never reaches the rectangle
        // step.
        for (final Particle particle : this.pool) {
            particle.update(deltaTime);
            if (!particle.isAlive()) {
                this.pool.remove();
                continue;
            }

            final BoundedParticle bp = (BoundedParticle) particle;
            final Rectangle r = bp.getRectangle();
            // Centres the collision rectangle on the particle; at position 100 with width 20, its
            // corner goes to 90.
            r.position.x = bp.positionX - r.width / 2.0f;
            r.position.y = bp.positionY - r.height / 2.0f;
        }
    }

    /**
     * Plasma spawns at scale zero and ScaleToOneMotion grows it toward 1; it has no life counter,
     * so it lasts until it leaves the bounds or hits.
     */
    public void firePlasma(final float x, final float y, final float angle, final float speedX, final float speedY, final int power, final Side side, final TargetStrategy.AttackPriority priority) {
        final Bullet b = (Bullet) this.pool.obtain();
        b.spawnScaled(x, y, 0.0f, 0.0f, angle);
        b.setAnimation(this.plasmaAnim);
        b.setSize(this.plasmaOffsetX, this.plasmaOffsetY);
        // speedX and speedY become the per-second velocity that BulletMotion adds to the position.
        b.startScale = speedX;
        b.endScale = speedY;
        b.setUpdater(plasmaMotion);
        b.frameCount = power;
        // active stores the side, true for Blue and false for Red, and collide reads it.
        b.active = side == Side.Blue;
        b.strategy.attackPriority = priority;
        b.type = Bullet.BulletType.Plasma;
        GameSound.plasma.play();
    }

    public void fireBolt(final float x, final float y, final float angle, final float speedX, final float speedY, final int power, final float life, final Side side, final TargetStrategy.AttackPriority priority) {
        final Bullet b = (Bullet) this.pool.obtain();
        b.spawnScaled(x, y, 1.0f, 1.0f, angle);
        if (side == Side.Blue)
            b.setAnimation(this.boltBlueAnim);
        else
            b.setAnimation(this.boltRedAnim);
        b.setSize(this.boltOffsetX, this.boltOffsetY);
        b.startScale = speedX;
        b.endScale = speedY;
        // FastFadeBulletMotion spends life at 150 per second; with 200, the bolt stays fully
        // opaque for about 0.67 s and dies after 1.2 s, when life falls under 20.
        b.alpha = life;
        b.setUpdater(boltMotion);
        b.frameCount = power;
        b.active = side == Side.Blue;
        b.strategy.attackPriority = priority;
        b.type = Bullet.BulletType.Bolt;
        GameSound.Bolter.play();
    }

    public void fireBall(final float x, final float y, final float angle, final float speedX, final float speedY, final int power, final float life, final Side side, final TargetStrategy.AttackPriority priority) {
        final Bullet b = (Bullet) this.pool.obtain();
        b.spawnScaled(x, y, 0.7f, 0.7f, angle);
        if (side == Side.Blue)
            b.setAnimation(this.ballBlueAnim);
        else
            b.setAnimation(this.ballRedAnim);
        b.setSize(this.ballOffsetX, this.ballOffsetY);
        b.startScale = speedX;
        b.endScale = speedY;
        // FadeBulletMotion spends life at 120 per second, so a life of 100 ends after about 0.67
        // s.
        b.alpha = life;
        b.setUpdater(ballMotion);
        b.frameCount = power;
        b.active = side == Side.Blue;
        b.strategy.attackPriority = priority;
        b.type = Bullet.BulletType.Ball;
        GameSound.Orb.play();
    }

    public void fireMissile(final float x, final float y, final float angle, final float speedX, final float speedY, final int power, final Side side, final TargetStrategy.AttackPriority priority, final AlienShip target) {
        final Bullet b = (Bullet) this.pool.obtain();
        b.spawnScaled(x, y, 0.0f, 0.0f, angle);
        b.setAnimation(this.missileAnim);
        b.setSize(this.missileOffsetX, this.missileOffsetY);
        b.startScale = speedX;
        b.endScale = speedY;
        // alpha starts the trail timer at zero, and HomingMissileMotion spawns a glow each time
        // the timer passes 0.2 s.
        b.alpha = 0.0f;
        b.setUpdater(missileMotion);
        // The missile motion reads the target's position on every update.
        b.target = target;
        b.frameCount = power;
        b.active = side == Side.Blue;
        b.strategy.attackPriority = priority;
        b.type = Bullet.BulletType.Missile;
        GameSound.Missile.play();
    }

    @Override
    public void update() {
        this.boltBlueAnim = Game.library.getAnimation("bolt1");
        this.boltRedAnim = Game.library.getAnimation("bolt2");
        this.boltOffsetX = this.boltBlueAnim.getWidth(0.0f);
        this.boltOffsetY = this.boltBlueAnim.getWidth(0.0f);
        this.plasmaAnim = Game.library.getAnimation("plasma");
        this.plasmaOffsetX = this.plasmaAnim.getWidth(0.0f);
        this.plasmaOffsetY = this.plasmaAnim.getWidth(0.0f);
        this.missileAnim = Game.library.getAnimation("missile");
        this.missileOffsetX = this.missileAnim.getWidth(0.0f);
        this.missileOffsetY = this.missileAnim.getWidth(0.0f);
        this.ballBlueAnim = Game.library.getAnimation("ball1");
        this.ballRedAnim = Game.library.getAnimation("ball2");
        this.ballOffsetX = this.ballBlueAnim.getWidth(0.0f);
        this.ballOffsetY = this.ballBlueAnim.getWidth(0.0f);
    }

    public BulletManager() {
        // The BulletFactory makes each pooled particle a Bullet, which the casts in this class
        // depend on.
        super(false, 50, new BulletFactory());
    }
}
