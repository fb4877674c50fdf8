/*
 * Builds and drives a capital ship for either side. The constructor sets hull stats, mounts a
 * shield in the centre slot and places a hangar, a repair unit and a bolter around it. createItem
 * turns any slot number into an offset on a ring around the hull. Each frame, update spins the
 * hull, and for the Red side it steers the hull toward the column x = 250 and then parks it there.
 * render layers damage overlays whose opacity grows as energy falls, and onDeath, getPoints and
 * the health methods feed the play screen's effects, score and pickup systems.
 */
package com.lorvitro.battlestation.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.BaseWeapon;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.LaserWeapon;
import com.lorvitro.battlestation.items.MissileWeapon;
import com.lorvitro.battlestation.items.OrbTurret;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.PlasmaWeapon;
import com.lorvitro.battlestation.items.RepairWeapon;
import com.lorvitro.battlestation.items.RotatingWeapon;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Circle;
import fi.braretec.framework.collision.body.NoPosition;
import fi.braretec.framework.graphics.ViewportRenderer;

import java.util.ArrayList;
import java.util.List;

public final class Station extends AlienShip {
    private final FrameAnimation shadowAnim;
    private final FrameAnimation damageAnimLight;
    private final FrameAnimation damageAnimHeavy;
    /**
     * Reusable white tint whose alpha is rewritten before each damage overlay is drawn, so one
     * Color serves both overlays without allocating per frame.
     */
    private final Color tint2;

    public Station(Side type) {
        // Red stations load the "estation" animation; every other side gets "station".
        super(type == Side.Red ? "estation" : "station", type);
        if (type == Side.Blue) {
            // The Blue station is pinned to NoPosition. Only the Red one gets speed, turn rate and
            // range, since it moves.
            this.setSteering(NoPosition.INSTANCE);
        } else {
            this.setSpeed(10);
            this.mover.setMaxTurnRate(0.15f);
            this.setRange(35.0f);
        }
        this.shadowAnim = Game.library.getAnimation("stationShadow");
        this.damageAnimLight = Game.library.getAnimation("stationDamage1");
        this.damageAnimHeavy = Game.library.getAnimation("stationDamage2");
        // Collision circle of radius 45, just outside the 42-unit ring where createItem places
        // turrets.
        this.setShape(new Circle(0.0f, 0.0f, 45.0f));
        this.tint2 = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        // Both stations start at full 2000 energy; render derives its damage overlays from energy
        // divided by this maximum.
        this.maxEnergy = 2000;
        this.setEnergy(2000);
        // The shield always takes slot 4, the centre, so createItem gives it no ring offset.
        this.createItem(Item.Shield, 4);
        if (type == Side.Blue) {
            // free slots around the centre slot 4, taken at random
            List<Integer> li = new ArrayList<>();
            li.add(0);
            li.add(1);
            li.add(2);
            li.add(3);
            li.add(5);
            li.add(6);
            li.add(7);
            li.add(8);
            // Removing the chosen index from li keeps the three modules in distinct slots; nextInt
            // over the shrinking size (8, then 7, then 6) can only pick a slot that is still free.
            int slotA = li.remove(Game.random.nextInt(li.size()));
            HangarWeapon hangar = (HangarWeapon) this.createItem(Item.Hangar, slotA);
            // createItem always builds hangars with autoLaunch off, so the station switches it on
            // after creation.
            hangar.autoLaunch = true;
            int slotB = li.remove(Game.random.nextInt(li.size()));
            this.createItem(Item.Repair, slotB);
            int slotC = li.remove(Game.random.nextInt(li.size()));
            this.createItem(Item.Bolter, slotC);
        } else {
            // The Red layout is fixed: hangar at slot 0 (135°), repair at slot 2 (45°), bolter at
            // slot 3 (180°).
            HangarWeapon hangar2 = (HangarWeapon) createItem(Item.Hangar, 0);
            hangar2.autoLaunch = true;
            this.createItem(Item.Repair, 2);
            this.createItem(Item.Bolter, 3);
        }
    }

    @Override
    public final void render(ViewportRenderer camera) {
        camera.draw(this.animation, 0.0f, this.position.x, this.position.y, this.scaleX,
                this.scaleY, this.rotation);
        // The health fraction drives two overlays: the light damage layer fades in below 0.8 and
        // the heavy one below 0.5. Example: at 0.2 the light alpha 3.3 × 0.6 = 1.98 is clamped to
        // 1 and the heavy alpha is 2.5 × 0.3 = 0.75; at 0.5 the light alpha is 0.99 and the heavy
        // layer is not drawn.
        float healthPercent = this.energy / this.maxEnergy;
        if (healthPercent < 0.8f) {
            this.tint2.a = 3.3f * (0.8f - healthPercent);
            if (this.tint2.a < 0.0f) {
                this.tint2.a = 0.0f;
            }
            this.tint2.a = Math.min(this.tint2.a, 1.0f);
            camera.draw(this.damageAnimLight, 0.0f, this.tint2, this.position.x, this.position.y,
                    this.scaleX, this.scaleY, this.rotation);
        }
        // The shadow is drawn after the light damage layer but before the heavy one, and with
        // rotation 0, so it stays fixed while the hull spins.
        camera.draw(this.shadowAnim, 0.0f, this.position.x, this.position.y, this.scaleX, this.scaleY,
                0.0f);
        if (healthPercent < 0.5f) {
            this.tint2.a = 2.5f * (0.5f - healthPercent);
            if (this.tint2.a < 0.0f) {
                this.tint2.a = 0.0f;
            }
            this.tint2.a = Math.min(this.tint2.a, 1.0f);
            camera.draw(this.damageAnimHeavy, 0.0f, this.tint2, this.position.x, this.position.y,
                    this.scaleX, this.scaleY, this.rotation);
        }
        // Modules are drawn last, so they sit on top of the hull and both overlays.
        drawComponents(camera);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        if (this.side == Side.Red) {
            boolean inDeployZone;
            // The Red station counts as deployed once its x is within 5 units of 250, on either
            // side.
            if (Math.abs(this.position.x - 250.0f) < 5.0f) {
                inDeployZone = true;
            } else {
                inDeployZone = false;
            }
            if (!inDeployZone) {
                // Until it is deployed, the mover aims at a point on x = 250 placed 5 units lower
                // in y than the ship. Because this target moves with the ship, the station keeps
                // advancing while it turns toward the column.
                this.mover.setTarget(250.0f, this.getY() - 5.0f);
            } else {
                // Once deployed, the mover's aiming is cleared, its position is set to (0, -7) and
                // the hull turns by +15 degrees per second of delta.
                this.mover.reset();
                this.mover.setPosition(0.0f, -7.0f);
                this.rotation += 15.0f * delta;
            }
        } else {
            // Blue stations only spin, at 15 degrees per second in the opposite sense to a
            // deployed Red one.
            this.rotation -= 15.0f * delta;
        }
    }

    @Override
    protected final void onDeath() {
        // Both sides explode on death. Only a Red station awards 2500 points, matching getPoints,
        // and with 80% odds it also drops one random pickup with amount 20.
        PlayScreen.effectManager.spawnExplosion(this.position.x, this.position.y, 35);
        if (this.side == Side.Red) {
            PlayScreen.numberManager.spawnScoreEffect(this.position.x, this.position.y, 2500);
            if (Game.random.nextFloat() < 0.8f) {
                Pickup.spawnRandom(this.position.x, this.position.y, 20.0f);
            }
        }
    }

    public final int getMaxHealth() {
        return this.maxEnergy;
    }

    /**
     * Builds the module for itemType, attaches it as a component in slotNumber and, for any slot
     * but 4, points it at an offset on a ring around the hull. Turrets sit 42 units out and
     * facilities 37. Each of the eight Item constants has a case, so item is set before setSlot; a
     * null itemType makes the switch throw.
     */
    public final Weapon createItem(Item itemType, int slotNumber) {
        float distance = 37.0f;
        Weapon item = null;
        switch (itemType) {
            case Bolter: {
                item = new BolterWeapon(this);
                ((RotatingWeapon) item).setOverdrive(true, 10.0f);
                distance = 42.0f;
                break;
            }
            case Orb: {
                item = new OrbTurret(this);
                ((RotatingWeapon) item).setOverdrive(true, 10.0f);
                distance = 42.0f;
                break;
            }
            case Laser: {
                item = new LaserWeapon(this);
                distance = 42.0f;
                break;
            }
            case Missile: {
                item = new MissileWeapon(this);
                distance = 42.0f;
                break;
            }
            case Plasma: {
                item = new PlasmaWeapon(this);
                ((RotatingWeapon) item).setOverdrive(true, 10.0f);
                distance = 42.0f;
                break;
            }
            case Shield: {
                item = new Shield(this, 70);
                ((Shield) item).resetAlpha(1.0f);
                break;
            }
            case Hangar: {
                item = new HangarWeapon(this);
                ((HangarWeapon) item).autoLaunch = false;
                break;
            }
            case Repair: {
                item = new RepairWeapon(this);
                break;
            }
        }
        item.setSlot(slotNumber);
        this.addComponent(item);
        // Overrides each weapon's own aim tolerance, e.g. OrbTurret's 150, with 360.
        if (item instanceof BaseWeapon) {
            ((BaseWeapon) item).setAimTolerance(360.0f);
        }
        // slot 4 is the centre; the others sit on a ring around it
        if (slotNumber != 4) {
            // Slots follow a 3×3 grid read row by row: 0 to 2 sit at 135°, 90° and 45°; 3 and 5 at
            // 180° and 0°; 6 to 8 at 225°, -90° and -45°. Any other slot number keeps angle 0 and
            // lands where slot 5 does.
            float angle = 0.0f;
            switch (slotNumber) {
                case 5: {
                    angle = 0.0f;
                    break;
                }
                case 8: {
                    angle = -45.0f;
                    break;
                }
                case 7: {
                    angle = -90.0f;
                    break;
                }
                case 6: {
                    angle = 225.0f;
                    break;
                }
                case 2: {
                    angle = 45.0f;
                    break;
                }
                case 0: {
                    angle = 135.0f;
                    break;
                }
                case 1: {
                    angle = 90.0f;
                    break;
                }
                case 3: {
                    angle = 180.0f;
                    break;
                }
            }
            // Example: a bolter in slot 2 gets the offset (cos 45° × 42, sin 45° × 42) ≈ (29.7,
            // 29.7); a repair unit in slot 1 gets (0, 37).
            item.setTarget(MathUtils.cosDeg(angle) * distance,
                    MathUtils.sinDeg(angle) * distance, 0.0f);
        }
        return item;
    }

    @Override
    public final int getPoints() {
        return 2500;
    }

    /**
     * Dead stations (energy at or below 0) gain nothing. Otherwise current and maximum rise
     * together, so the missing amount is unchanged: 1500/2000 plus 100 becomes 1600/2100. A
     * negative amount lowers both.
     */
    public final void addHealth(int amount) {
        if (this.energy <= 0.0f) {
            return;
        }
        this.energy += amount;
        this.maxEnergy += amount;
    }

    /**
     * Sets both values as given, with no clamping, so current may exceed max; in that case
     * render's damage overlays stay hidden.
     */
    public final void setHealth(int current, int max) {
        this.maxEnergy = max;
        this.energy = current;
    }
}
