/*
 * Carrier mount that keeps a stock of fighters and launches them from its position. Every
 * launchInterval seconds it drops tracked fighters whose energy is gone and adds one to the stock
 * while stock plus live fighters are below maxFighters; separately, at most every 0.45 s, it
 * launches one from stock while autoLaunch or the launching flag is set. Each Fighter gets this
 * weapon's strategy, its angle and a steering offset, and save counts live fighters back into the
 * stock.
 */
package com.lorvitro.battlestation.items;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.Fighter;
import com.lorvitro.battlestation.entities.TurretController;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.utils.XmlElement;

public final class HangarWeapon extends AbstractWeapon {
	private final Array<AlienShip> fighters;
	private final FrameAnimation hangarAnim;
	public boolean autoLaunch;
	private int maxFighters;
	private int fightersLeft;
	private float launchTimer;
	private float launchInterval;
	private float spawnTimer;
	private boolean launching;

	public HangarWeapon(AlienShip ship) {
		super(ship, 10);
		// Sets the launch interval and fighter cap for level 1: 5.67 s and 3 fighters.
		setLevel(getLevel());
		fighters = new Array<>(20);
		hangarAnim = Item.Hangar.getAnimation(ship.side);
		// Replaces the Random ship priority set by the base constructor; launched fighters receive
		// this strategy.
		strategy.shipPriority = ShipPriority.Closest;
		autoLaunch = true;
	}

	@Override
	public final void load(XmlElement element) {
		autoLaunch = Boolean.parseBoolean(element.getAttribute("a"));
		// parseInt throws NumberFormatException when f is missing, while a missing a reads as
		// false.
		fightersLeft = Integer.parseInt(element.getAttribute("f"));
	}

	@Override
	protected final void saveExtra(XmlElement element) {
		element.setAttribute("a", autoLaunch);
 		element.setAttribute("f", fightersLeft + fighters.size);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (destroyed) {
			return;
		}

		launchTimer += delta;
		if (launchTimer > launchInterval) {
			launchTimer = 0;

			// Removing by index steps back, so the entry that moves into the freed slot is checked
			// too.
			for (int i = 0; i < fighters.size; i++) {
				AlienShip fighter = fighters.get(i);
				if (fighter.getEnergy() <= 0) {
					fighters.removeIndex(i--);
				}
			}
			// The refill adds one fighter per interval: with a cap of 3, one stored and one alive,
			// the stock becomes 2.
			if ((fightersLeft + fighters.size) < maxFighters) {
				fightersLeft++;
			}
		}

		// launch fighters to attack
		spawnTimer += delta;
		// spawnTimer keeps growing while idle, so the first launch after setLaunching(true) comes
		// on the next update.
		if ((autoLaunch || launching) && fightersLeft > 0
				&& spawnTimer > 0.45f) {
			spawnTimer = 0;

			fightersLeft--;
			Side side = ship.side;
			final Fighter alienShip = new Fighter(side);
			alienShip.setEnergy(100);
			alienShip.setStrategy(strategy);
			alienShip.launch(position.x, position.y);
			// The rotation and the steering offset below both follow angle; the offset is 50 units
			// along it, so angle 0 gives (50, 0).
			alienShip.setRotation(angle % 360);
			((TurretController) alienShip.getSteering()).setPosition(MathUtils.cosDeg(angle) * 50,
					MathUtils.sinDeg(angle) * 50);

			alienShip.setScale(0.5f, 0.5f);
			fighters.add(alienShip);


			if (fightersLeft == 0) {
				// Only the manual flag is cleared; autoLaunch keeps launching whenever the stock
				// refills.
				launching = false;
			}
		}
	}

    @Override
	public final void render(ViewportRenderer renderer) {
		renderer.draw(hangarAnim, 0, position.x, position.y, angle);
	}

	@Override
    public final Item getItem() {
        return Item.Hangar;
    }

	@Override
	public final void setUpgrade(int upgradeType) {
		// Level 0 gives 6 s and 3 fighters; from level 18 the interval is zero or below, so the
		// refill runs every update.
		launchInterval = 6 - (upgradeType / 3f);
		maxFighters = 3 + upgradeType / 2;
	}

	@Override
	public final boolean canTarget(AttackPriority priority) {
		return priority == AttackPriority.Hangars;
	}

	public final int getFightersLeft() {
 		return fightersLeft;
	}

	public final int getMaxFighters() {
 		return maxFighters;
	}

	public final void setLaunching(boolean launching) {
		this.launching = launching;
	}

	public final boolean isLaunching() {
		return launching;
	}

	public final void refillFighters() {
		// Sets the stock to exactly 3, whatever maxFighters or the number of live fighters.
		fightersLeft = 3;
	}

	public final boolean isActive() {
		return launching;
	}

}
