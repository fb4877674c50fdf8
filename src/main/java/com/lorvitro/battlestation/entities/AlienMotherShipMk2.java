/*
 * A boss ship with 12000 energy and eleven components: two all-round bolters, two orb turrets that
 * each own a strategy for the strongest ship, two upgrade-10 lasers, a mirrored missile pair, an
 * upgrade-14 shield, a repair unit and an energy bar. Movement in update2 is a fixed routine. The
 * ship steers toward the centre column at x 250 while edging down. Once within 5 units of it, the
 * ship stops and eases its rotation toward -90 degrees. When its rotation is within a degree of
 * that, the mover's position is set to (0, -7), or to (0, 0) once the ship is within 5 units of y
 * 450.
 */
package com.lorvitro.battlestation.entities;

import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.LaserWeapon;
import com.lorvitro.battlestation.items.MissileWeapon;
import com.lorvitro.battlestation.items.OrbTurret;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.RepairWeapon;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.math.AngleUtils;

public final class AlienMotherShipMk2 extends AlienShip {


    public AlienMotherShipMk2() {

        super("alienMotherShip2", Side.Red);
        this.setShape(new Circle(0, 0, 60));
        this.setSpeed(10);
        this.mover.setMaxTurnRate(0.15f);
        this.setRange(35f);

        this.maxEnergy = 12000;
        this.setEnergy(12000);


        // The small bolters and orbs can aim in any direction (tolerance 360) and start pointing
        // at -90 degrees.
        BolterWeapon smallBolterR = new BolterWeapon(this);
        smallBolterR.setTarget(-11, 17, 0f);
        smallBolterR.setUpgrade(2);
        smallBolterR.resetAngle(-90f);
        smallBolterR.setAimTolerance(360);
        this.addComponent(smallBolterR);

        BolterWeapon smallBolterL = new BolterWeapon(this);
        smallBolterL.setTarget(-11, -18, 0f);
        smallBolterL.setUpgrade(2);
        smallBolterL.resetAngle(-90f);
        smallBolterL.setAimTolerance(360);
        this.addComponent(smallBolterL);

        OrbTurret orbR = new OrbTurret(this);
        orbR.setTarget(-20, 28, 0);
        orbR.setUpgrade(2);
        orbR.setAimTolerance(360);
        orbR.resetAngle(-90f);
        // Each orb gets its own TargetStrategy instance with the same settings, so a later change
        // to one orb's strategy leaves the other alone.
        TargetStrategy strategy = new TargetStrategy();
        strategy.shipPriority = ShipPriority.Strongest;
        strategy.attackPriority = AttackPriority.Random;
        orbR.setStrategy(strategy);
        this.addComponent(orbR);

        OrbTurret orbL = new OrbTurret(this);
        orbL.setTarget(-20, -27, 0);
        orbL.setUpgrade(2);
        orbL.setAimTolerance(360);
        orbL.resetAngle(-90f);
        strategy = new TargetStrategy();
        strategy.shipPriority = ShipPriority.Strongest;
        strategy.attackPriority = AttackPriority.Random;
        orbL.setStrategy(strategy);
        this.addComponent(orbL);


        // The lasers have a wider aim tolerance of 100 but keep the default strategy.
        LaserWeapon laserR = new LaserWeapon(this);
        laserR.setTarget(20, 20, 0);
        laserR.setUpgrade(10);
        laserR.resetAngle(-90f);
        laserR.setAimTolerance(100f);
        this.addComponent(laserR);

        LaserWeapon laserL = new LaserWeapon(this);
        laserL.setTarget(20, -20, 0);
        laserL.setUpgrade(10);
        laserL.resetAngle(-90f);
        laserL.setAimTolerance(100f);
        this.addComponent(laserL);

        MissileWeapon missileR = new MissileWeapon(this);
        // The angle is taken from the offset (45, 35); the right launcher gets its negation and
        // the left one the value itself.
        float angle = AngleUtils.angleOf(45, 35);
        missileR.setTarget(45, 33, -angle);
        this.addComponent(missileR);

        MissileWeapon missileL = new MissileWeapon(this);
        missileL.setTarget(45, -33, angle);
        this.addComponent(missileL);

        Shield shield = new Shield(this, 70);
        shield.setUpgrade(14);
        this.addComponent(shield);

        RepairWeapon repair = new RepairWeapon(this);
        repair.setUpgrade(3);
        this.addComponent(repair);

        // The ship passes itself as both owner and host, so the bar reads this ship's energy.
        MotherShipMk2EnergyBar energyBar = new MotherShipMk2EnergyBar(this, this, 0);
        this.addComponent(energyBar);

    }

    @Override
    public final int getPoints() {
        return 2100;
    }

    @Override
    protected final void update2(float deltaTime) {

        super.update2(deltaTime);

        // True while the ship is within 5 units of x 250 on either side.
        boolean isX = Math.abs(this.position.x - 250) < 5;

        if (!isX) {

            // The target is the centre column at a point 5 units below the current y, so the ship
            // closes in sideways while creeping downward.
            this.mover.setTarget(250, this.getY() - 5);

        } else {

            // The turn step is twice the remaining error times deltaTime, capped to 0.5 degrees
            // per frame. Example: from rotation 0 at deltaTime 0.016 the raw step is -2.88,
            // clamped to -0.5, so the full quarter turn takes at least 180 frames.
            this.mover.reset(); // stop ship
            // rotate the ship to point down
            float newR = (-90 - this.rotation) * deltaTime * 2;

            newR = (newR > 0.5f) ? 0.5f : newR;
            newR = (newR < -0.5f) ? -0.5f : newR;

            this.rotation += newR;

            // if we got rotated, start moving
            if (Math.abs(this.rotation + 90) < 1) {

                // Within 5 units of y 450 the mover position is zeroed; anywhere else it is set to
                // (0, -7).
                if (Math.abs(this.position.y - 450) < 5) {
                    this.mover.setPosition(0, 0);
                } else {
                    this.mover.setPosition(0, -7);
                }

            }

        }

    }

    @Override
    protected final void onDeath() {

        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
        // Explosion of size 35 and a score popup of 2500. There is an 80% chance of a pickup,
        // spawned with 20f.
        PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 2500);

        if (Game.random.nextFloat() < 0.80f) {
            Pickup.spawnRandom(this.position.x, this.position.y, 20f);
        }

    }

}
