/*
 * A small, fast red-side alien ship with 600 energy and two artillery guns mounted mirror-wise at
 * (0, 11) and (0, -11). An EmptyShield tracker shares one TargetStrategy with both guns, set to
 * Hull attack priority and Random ship priority. Each frame update2 asks the tracker for its
 * target position and steers straight at it, clamped to x 50..430 and y 20..780.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.math.Vector2;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.items.ArtilleryWeapon;
import com.lorvitro.battlestation.items.EmptyShield;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.PlayScreen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.math.AngleUtils;

public final class Alien3Ship extends AlienShip {

    /**
     * Component used only to locate a target; its target position drives movement in update2.
     */
    private EmptyShield tracker;

    public Alien3Ship() {

        super("alien3", Side.Red);

        // A single strategy instance is handed to both guns and the tracker, so a change to it
        // affects all three.
        TargetStrategy strategy = new TargetStrategy();
        strategy.attackPriority = AttackPriority.Hull;
        strategy.shipPriority = ShipPriority.Random;

        this.setShape(new Circle(0, 0, 14));
        this.setSpeed(55);
        this.mover.setMaxTurnRate(1f);
        this.setRange(12f);

        this.maxEnergy = 600;
        this.setEnergy(600);

        ArtilleryWeapon topGun = new ArtilleryWeapon(this);
        topGun.setStrategy(strategy);
        // The top mount gets the negated angle of its own offset and the bottom mount the angle
        // itself, so the two guns are set up symmetrically about the ship's axis.
        float angle = AngleUtils.angleOf(0, 11);
        topGun.setTarget(0, 11, -angle);
        topGun.setAimTolerance(60f);
        this.addComponent(topGun);

        ArtilleryWeapon bottomGun = new ArtilleryWeapon(this);
        bottomGun.setTarget(0, -11, angle);
        bottomGun.setStrategy(strategy);
        bottomGun.setAimTolerance(60f);
        this.addComponent(bottomGun);

        this.tracker = new EmptyShield(this);
        this.tracker.setStrategy(strategy);
        this.addComponent(this.tracker);

    }

    @Override
    protected final void update2(float deltaTime) {

        super.update2(deltaTime);

        // A null position means the tracker has no target; the mover then keeps whatever target it
        // had before.
        Vector2 position = this.tracker.getTargetPosition();

        if (position != null) {

            float pX = position.x;
            float pY = position.y;

            // Example: a target at (500, 10) is clamped to (430, 20), while (200, 400) passes
            // through unchanged.
            pX = (pX > 430) ? 430 : pX;
            pX = (pX < 50) ? 50 : pX;
            pY = (pY > 780) ? 780 : pY;
            pY = (pY < 20) ? 20 : pY;

            this.mover.setTarget(pX, pY);

        }

    }

    @Override
    public final int getPoints() {
        return 150;
    }

    @Override
    protected final void onDeath() {

        // Explosion of size 20 and a score popup of 200. There is a 30% chance of a pickup,
        // spawned with 3f.
        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 20);
        PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 200);

        if (Game.random.nextFloat() < 0.3f) {
            Pickup.spawnRandom(this.position.x, this.position.y, 3f);
        }

    }

}
