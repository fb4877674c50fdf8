/*
 * Beam turret run by an energy pool of up to 50. fire() only opens a 0.4 s beam window; each
 * update refills energy at 20 per second and drains 35 per second while the beam is live, and once
 * energy drops below zero a fading flag keeps the window shut until energy climbs back to the cap.
 * While the window is open and the target is in range, it casts a shot of up to 1000 units through
 * the entity manager, damages what it hits and stretches the beam sprite from the muzzle to the
 * hit point.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.lorvitro.battlestation.GameSound;
import com.lorvitro.battlestation.PlayScreen;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.managers.TargetResult;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public final class LaserWeapon extends BaseWeapon {
    private FrameAnimation muzzleAnim;
    private final Color beamColor;
    private final float beamHalfWidth;
    private FrameAnimation beamAnim;
    private float beamX;
    private float beamY;
    private float beamLength;
    private float beamTimer;
    private float beamScale;
    private float energy;
    private int maxBeamLength;
    private boolean beamOn;
    private boolean beamFading;

    public LaserWeapon(AlienShip ship) {
        super(ship);

        if (ship.side == Side.Red) {
            beamAnim = Game.library.getAnimation("laser2");
        } else {
            beamAnim = Game.library.getAnimation("laser1");
        }
        muzzleAnim = Item.Laser.getAnimation(ship.side);

        beamHalfWidth = muzzleAnim.getWidth(0) / 2f;
        setDamage(2);
        setAimTolerance(10);
        setFireInterval(0.2f);

        beamLength = beamAnim.getHeight(0);
        beamColor = new Color(Color.WHITE);

        turnSpeed = 1.5f;
        // setLevel runs after setDamage(2), so level 1 ends with damage (int)(1 + 1/3) = 1.
        setLevel(getLevel());
        energy = 50;
        maxBeamLength = 1000;
    }

    @Override
    public final void render(ViewportRenderer renderer) {
        if (beamOn) {
            // The beam frame is drawn turned 90 degrees past angle so its height runs along the
            // shot, at 0.3 width scale.
            renderer.draw(beamAnim, 0, beamColor, beamX, beamY, 0.3f, beamScale, 90 + angle);
        }
        renderer.draw(muzzleAnim, 0, position.x, position.y, angle);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);

        energy += 20 * delta;
        // Net drain while firing is 15 per second, so a full pool lasts about 3.3 s of beam; once
        // it runs dry, refilling from 0 past 50 takes about 2.5 s before fading clears.
        if (energy > 50) {
            energy = 50;
            beamFading = false;
        }
        if (energy < 0) {
            beamFading = true;
        }
        if (beamTimer < 0) {
            beamOn = false;
        }
        if (beamFading) {
            // Forcing the timer to -1 overrides any window opened by fire(), so the beam branch
            // below cannot run while fading.
            beamTimer = -1;
        }
        beamTimer -= delta;

        if (targetPosition == null || targetPosition.dst2(position) > maxRange) {
            beamOn = false;
        } else {
            if (beamTimer > 0) {
                energy -= 35 * delta;
                beamOn = true;

                GameSound.Laser.play();

                float ax, ay;
                AngleUtils.tmpVector.x = position.x;
                AngleUtils.tmpVector.y = position.y;
                AngleUtils.moveInDirection(AngleUtils.tmpVector, angle, false, beamHalfWidth);
                ax = AngleUtils.tmpVector.x;
                ay = AngleUtils.tmpVector.y;
                // The shot starts from the point AngleUtils.moveInDirection gives for the mount
                // position, angle and beamHalfWidth, half the muzzle frame's width.
                TargetResult hit = PlayScreen.entityManager.aimShot(ax, ay, angle, maxBeamLength, ship.side, targetPriority);
                if (hit.hit) {
                    // fill the gap between laser start and target
                    float remainingDistance = hit.getRemainingDistance();
                    float dx, dy;
                    if (remainingDistance > 0) {
                        dx = MathUtils.cosDeg(angle) * remainingDistance;
                        dy = MathUtils.sinDeg(angle) * remainingDistance;
                    } else {
                        dx = 0;
                        dy = 0;
                    }
                    // The sprite is centred halfway to the hit point and beamScale stretches its
                    // frame height over the gap: a hit 300 units out with a 100-unit frame gives
                    // scale 3, centred 150 units out.
                    beamX = (dx * 0.5f) + ax;
                    beamY = (dy * 0.5f) + ay;
                    float hitX = ax + dx;
                    float hitY = dy + ay;
                    hit.target.applyDamage(hitX, hitY, damage, targetPriority);
                    beamScale = remainingDistance / beamLength;

                    PlayScreen.effectManager.spawnHitSparks(hitX, hitY, 2, ship.side);
                    // Nearer hits are brighter: a hit 250 units out gives alpha 0.75; only a gap
                    // beyond 1000 would go negative and take 0.1 instead.
                    beamColor.a = 1 - (remainingDistance / maxBeamLength);
                    if (beamColor.a < 0) {
                        beamColor.a = 0.1f;
                    }
                } else {
                    // beam runs to its full length
                    float remainingDistance = maxBeamLength;
                    float dx = MathUtils.cosDeg(angle) * remainingDistance;
                    float dy = MathUtils.sinDeg(angle) * remainingDistance;
                    beamX = ax + dx * 0.5f;
                    beamY = dy * 0.5f + ay;

                    beamScale = remainingDistance / beamLength;
                    beamColor.a = 0.1f;
                }
            }
        }
        // Alpha rises at 4 per second while more than 0.2 s of the window remains and falls at 6
        // per second otherwise, then is clamped to 0..1.
        if (beamTimer > 0.2f) {
            beamColor.a += 4 * delta;
        } else {
            beamColor.a -= 6 * delta;
        }
        if (beamColor.a < 0) {
            beamColor.a = 0;
        }
        if (beamColor.a > 1) {
            beamColor.a = 1;
        }
    }

    @Override
    public final Item getItem() {
        return Item.Laser;
    }

    @Override
	protected final void fire() {
		beamColor.a = 0.5f;
		beamTimer = 0.4f;
    }

    @Override
	public final void setUpgrade(int upgradeType) {
		// Damage steps up every three levels: 1 for levels 0 to 2, 2 for 3 to 5.
		setDamage((int) (1 + upgradeType / 3f));
    }
}
