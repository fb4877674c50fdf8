/*
 * A slow red-side alien ship with 1200 energy that carries an all-round bolter, a shield and one
 * hangar launcher, and runs a small state machine in update2 over the launcher's autoLaunch flag
 * and its own movement. While launching is off, the ship turns it back on whenever more than two
 * fighters remain and counts each such restart. Once the launcher is destroyed, the count reaches
 * two, or a later pause finds exactly two fighters left, the relocating flag is set, and no shown
 * code ever clears it. A relocating ship picks a new point every 5 seconds in the band y 300 to
 * 450. Otherwise it holds still and drifts to y 600 to 750 about every 10 seconds.
 */
package com.lorvitro.battlestation.entities;

import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;

public final class Alien2Ship extends AlienShip {

    /**
     * toggleTimer counts seconds of active launching while not relocating; moveTimer counts
     * seconds since the last movement decision.
     */
    private float toggleTimer, moveTimer;
    private HangarWeapon launcher;
    private boolean relocating;
    /**
     * Number of times the launcher was switched from off to on here.
     */
    private int cycleCount;

    public Alien2Ship() {
        super("alien2", Side.Red);
        this.setShape(new Circle(0, 0, 25));
        this.setSpeed(15);
        this.mover.setMaxTurnRate(0.4f);
        this.setRange(34f);

        this.maxEnergy = 1200;
        this.setEnergy(1200);

        BolterWeapon topGun = new BolterWeapon(this);
        topGun.setTarget(-17, 0, 0f);
        topGun.setAimTolerance(360);
        topGun.setUpgrade(2);
        this.addComponent(topGun);

        Shield shield = new Shield(this, 35);
        this.addComponent(shield);

        this.launcher = new HangarWeapon(this);
        this.launcher.setTarget(15, 0, 0);
        this.addComponent(this.launcher);

    }

    @Override
    protected final void update2(float deltaTime) {

        super.update2(deltaTime);

        this.moveTimer += deltaTime;

        // Losing the launcher sends the ship into relocation on this same frame.
        if (this.launcher.isDestroyed()) {
            this.relocating = true;
        }

        if (!this.launcher.autoLaunch) {

            // Requiring cycleCount above zero means the ship has been through at least one launch
            // cycle before this check can trigger relocation.
            if (this.launcher.getFightersLeft() == 2 && this.cycleCount > 0) {
                this.relocating = true;
            }

            // Example: the first restart makes cycleCount 1. The second makes it 2 and sets
            // relocating, and the launcher is left launching.
            if (this.launcher.getFightersLeft() > 2) {

                this.launcher.autoLaunch = true;
                this.cycleCount++;

                if (this.cycleCount >= 2) {
                    this.relocating = true;
                }

            }

        } else if (!this.relocating) {

            // This branch only runs with autoLaunch on, so the flip below always turns launching
            // off after more than 20 seconds. On the next frame, the off branch turns it on again
            // at once if more than two fighters remain.
            this.toggleTimer += deltaTime;

            if (this.toggleTimer > 20) {

                this.toggleTimer = 0;
                this.launcher.autoLaunch = !this.launcher.autoLaunch;

            }

        }

        if (this.moveTimer > 5) {

            // Resetting the timer to 0 gives relocation a new target every 5 seconds, with x in
            // 40..340 and y in 300..450.
            if (this.relocating) {
                this.moveTimer = 0f;
                this.mover.setTarget(40 + (Game.random.nextFloat() * 300), 300 + (Game.random.nextFloat() * 150));
            } else {

                // Between 5 and 10 seconds this reset runs on every frame, holding the ship in
                // place.
                this.mover.reset();

                if (this.moveTimer > 10) {
                    // Restarting at a random fraction of a second, rather than 0, staggers the
                    // next move slightly. The new target has x in 40..340 and y in 600..750.
                    this.moveTimer = Game.random.nextFloat();
                    this.mover.setTarget(40 + (Game.random.nextFloat() * 300), 600 + (Game.random.nextFloat() * 150));
                }

            }

        }

    }

    @Override
    public final int getPoints() {
        return 300;
    }

    @Override
    protected final void onDeath() {

        // Explosion of size 35 and a score popup of 650. There is a 40% chance of a pickup,
        // spawned with 6f.
        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
        PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 650);

        if (Game.random.nextFloat() < 0.40f) {
            Pickup.spawnRandom(this.position.x, this.position.y, 6f);
        }

    }

}
