/*
 * The first mothership boss, with 8000 energy and twelve components: two upgrade-7 hangars, four
 * all-round bolters, a radius-70 shield at upgrade 10, a mirrored artillery pair, a repair unit, a
 * forward plasma cannon and an energy bar sized for 8000 energy. The outer two bolters each get
 * their own strategy for the strongest ship and a bolt life of 320. update2 runs the same scripted
 * approach as the Mk2 boss. It steers to the x 250 column, stops and turns toward -90 degrees at
 * up to 0.5 degrees per frame. Once facing within a degree of that, it sets the mover position to
 * (0, -7), or to (0, 0) near y 450.
 */
package com.lorvitro.battlestation.entities;

import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.PlasmaCannon;
import com.lorvitro.battlestation.items.RepairWeapon;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.ArtilleryWeapon;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.math.AngleUtils;

public final class MotherShip extends AlienShip {

    public MotherShip() {

        super("alienMotherShip", Side.Red);
        this.setShape(new Circle(0, 0, 60));
        this.setSpeed(10);
        this.mover.setMaxTurnRate(0.15f);
        this.setRange(35f);

        this.maxEnergy = 8000;
        this.setEnergy(8000);

        // The two hangars sit at (27, 27) and (27, -27), toward the front of the hull.
        HangarWeapon top = new HangarWeapon(this);
        top.setTarget(27, 27, 0);
        top.setUpgrade(7);
        this.addComponent(top);

        HangarWeapon bottom = new HangarWeapon(this);
        bottom.setTarget(27, -27, 0);
        bottom.setUpgrade(7);
        this.addComponent(bottom);

        // The inner bolters can aim anywhere and start at -90 degrees, with the default strategy.
        BolterWeapon midTop = new BolterWeapon(this);
        midTop.setTarget(-13, 17, 0f);
        midTop.setUpgrade(2);
        midTop.setAimTolerance(360);
        midTop.resetAngle(-90f);
        this.addComponent(midTop);

        BolterWeapon midBottom = new BolterWeapon(this);
        midBottom.setTarget(-13, -18, 0f);
        midBottom.setUpgrade(2);
        midBottom.setAimTolerance(360);
        midBottom.resetAngle(-90f);
        this.addComponent(midBottom);

        BolterWeapon topGun = new BolterWeapon(this);
        topGun.setTarget(-22, 26, 0f);
        topGun.setUpgrade(2);
        topGun.setAimTolerance(360);

        // Separate strategy instances for the top and bottom outer bolters keep their settings
        // independent.
        TargetStrategy strategy = new TargetStrategy();
        strategy.shipPriority = ShipPriority.Strongest;
        strategy.attackPriority = AttackPriority.Random;

        topGun.setStrategy(strategy);
        topGun.setBoltLife(320);
        topGun.resetAngle(-90f);
        this.addComponent(topGun);

        BolterWeapon bottomGun = new BolterWeapon(this);
        bottomGun.setTarget(-22, -26, 0f);
        bottomGun.setUpgrade(2);
        bottomGun.setAimTolerance(360);

        TargetStrategy strategy2 = new TargetStrategy();
        strategy2.shipPriority = ShipPriority.Strongest;
        strategy2.attackPriority = AttackPriority.Random;

        bottomGun.setStrategy(strategy2);
        bottomGun.setBoltLife(320);
        bottomGun.resetAngle(-90f);
        this.addComponent(bottomGun);

        Shield shield = new Shield(this, 70);
        shield.setUpgrade(10);
        this.addComponent(shield);

        ArtilleryWeapon artFront = new ArtilleryWeapon(this);
        // The angle of the upper mount's offset is negated for the first artillery piece and used
        // unchanged for the second, mirroring them.
        float angle = AngleUtils.angleOf(45, 40);
        artFront.setTarget(45, 40, -angle);
        artFront.setAimTolerance(40);
        this.addComponent(artFront);

        artFront = new ArtilleryWeapon(this);
        artFront.setTarget(45, -42, angle);
        artFront.setAimTolerance(40);
        this.addComponent(artFront);

        RepairWeapon repair = new RepairWeapon(this);
        repair.setUpgrade(3);
        this.addComponent(repair);

        PlasmaCannon cannon = new PlasmaCannon(this);
        cannon.setTarget(50, 0, 0);
        cannon.setAimTolerance(40f);
        cannon.setUpgrade(2);
        this.addComponent(cannon);

        // The bar reads this ship's energy against a fixed 8000, matching maxEnergy above.
        MotherShipEnergyBar energyBar = new MotherShipEnergyBar(this, this, 0);
        this.addComponent(energyBar);

    }

    @Override
    public final int getPoints() {
        return 2000;
    }

    @Override
    protected final void update2(float deltaTime) {

        super.update2(deltaTime);

        // The ship is centred once within 5 units of x 250.
        boolean isX = Math.abs(this.position.x - 250) < 5;

        if (!isX) {

            // The target is 5 units below the current y, so the ship drifts down while it moves to
            // the centre column.
            this.mover.setTarget(250, this.getY() - 5);

        } else {

            // The turn step is the remaining error times 2 times deltaTime, clamped to ±0.5.
            // Example: at rotation -80 and deltaTime 0.02 the step is -0.4, giving -80.4 on this
            // frame.
            this.mover.reset(); // stop ship
            // rotate the ship to point down
            float newR = (-90 - this.rotation) * deltaTime * 2;

            newR = (newR > 0.5f) ? 0.5f : newR;
            newR = (newR < -0.5f) ? -0.5f : newR;

            this.rotation += newR;

            // if we got rotated, start moving
            if (Math.abs(this.rotation + 90) < 1) {

                // Example: at rotation -89.5 and y 452 the check above passes, and this test
                // zeroes the mover position; at y 600 it would get (0, -7).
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

        // Explosion of size 35 and a score popup of 2500. There is an 80% chance of a pickup,
        // spawned with 20f.
        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
        PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 2500);

        if (Game.random.nextFloat() < 0.80f) {
            Pickup.spawnRandom(this.position.x, this.position.y, 20f);
        }

    }

}
