/*
 * A large, slow red-side alien ship with 1200 energy, two upgrade-9 lasers mounted mirror-wise at
 * (-10, 28) and (-10, -28), a radius-40 shield at upgrade 5, and an EmptyShield tracker. Both
 * lasers and the tracker share one TargetStrategy that picks the weakest ship and attacks a random
 * part of it. Each frame update2 steers toward the tracker's target, clamped to x 50..430 and y
 * 20..780, so the ship chases whatever the lasers are aimed at.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.EmptyShield;
import com.lorvitro.battlestation.items.LaserWeapon;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.math.AngleUtils;

public final class Alien6Ship extends AlienShip {

    /**
     * Locator component; its target position, not the lasers', decides where the ship moves.
     */
    private EmptyShield tracker;

    public Alien6Ship() {

        super("alien6", Side.Red);

        // One shared instance for the two lasers and the tracker, so they all pick from the same
        // priorities.
        TargetStrategy strategy = new TargetStrategy();
        strategy.attackPriority = AttackPriority.Random;
        strategy.shipPriority = ShipPriority.Weakest;

        this.setShape(new Circle(0, 0, 35));
        this.setSpeed(15);
        this.mover.setMaxTurnRate(0.3f);
        this.setRange(27f);

        this.maxEnergy = 1200;
        this.setEnergy(1200);

        LaserWeapon topGun = new LaserWeapon(this);
        topGun.setStrategy(strategy);
        // The angle of the top mount's offset is negated for the top laser and used as is for the
        // bottom one, mirroring the pair.
        float angle = AngleUtils.angleOf(-10, 28);
        topGun.setTarget(-10, 28, -angle);
        topGun.setAimTolerance(40f);
        // Both lasers start at -90 degrees before their first update.
        topGun.resetAngle(-90f);
        topGun.setUpgrade(9);
        this.addComponent(topGun);

        LaserWeapon bottomGun = new LaserWeapon(this);
        bottomGun.setTarget(-10, -28, angle);
        bottomGun.setStrategy(strategy);
        bottomGun.setAimTolerance(40f);
        bottomGun.resetAngle(-90f);
        bottomGun.setUpgrade(9);
        this.addComponent(bottomGun);

        Shield shield = new Shield(this, 40);
        shield.setUpgrade(5);
        this.addComponent(shield);

        this.tracker = new EmptyShield(this);
        this.tracker.setStrategy(strategy);
        this.addComponent(this.tracker);

    }

    @Override
    protected final void update2(float deltaTime) {

        super.update2(deltaTime);

        // Null when nothing is tracked; the previous mover target then stays in effect.
        Vector2 position = this.tracker.getTargetPosition();

        if (position != null) {

            float pX = position.x;
            float pY = position.y;

            // Example: a target at (20, 900) is clamped to (50, 780).
            pX = (pX > 430) ? 430 : pX;
            pX = (pX < 50) ? 50 : pX;
            pY = (pY > 780) ? 780 : pY;
            pY = (pY < 20) ? 20 : pY;

            this.mover.setTarget(pX, pY);

        }

    }

    @Override
    public final int getPoints() {
        return 700;
    }

    @Override
    protected final void onDeath() {

        // Explosion of size 35 and a score popup of 1250. There is a 60% chance of a pickup,
        // spawned with 10f.
        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
        PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 1250);

        if (Game.random.nextFloat() < 0.60f) {
            Pickup.spawnRandom(this.position.x, this.position.y, 10f);
        }

    }

}
