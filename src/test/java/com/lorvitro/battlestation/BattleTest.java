/*
 * Unit tests of battle rules on the headless backend: turret targeting, laser reach, turret-ship
 * steering, shield absorption, kill rewards, shield levels and wave building. Each test calls
 * setUpBattle first, inside Headless.run, because the rules read static state held by Game,
 * Battlestation and PlayScreen. Helpers place a blue station and alien ships in the battle manager
 * and fire bolts through the projectile manager. The ships helper reads a wave's private entity
 * list by reflection.
 */
package com.lorvitro.battlestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.Alien2Ship;
import com.lorvitro.battlestation.entities.Alien3Ship;
import com.lorvitro.battlestation.entities.Alien6Ship;
import com.lorvitro.battlestation.entities.AlienFrigate;
import com.lorvitro.battlestation.entities.AlienGunship;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.Fighter;
import com.lorvitro.battlestation.entities.MotherShip;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.entities.TurretController;
import com.lorvitro.battlestation.items.BolterWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.managers.BattleManager;
import com.lorvitro.battlestation.managers.BulletManager;
import com.lorvitro.battlestation.managers.EffectManager;
import com.lorvitro.battlestation.managers.NumberEffectManager;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.AnimationPolygon;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.library.AssetFallback;
import fi.braretec.framework.library.AssetLibrary;
import fi.braretec.framework.library.Audio;
import fi.braretec.utils.ZOrderCode;

public class BattleTest {

	/**
	 * What a battle has when PlayScreen starts one: the library (every animation a blank frame), the
	 * item art, the side colours, the profile and the managers after their set-up.
	 */
	private static void setUpBattle() {
		// One frame with no polygons, so animation lookups get a valid animation without any art
		// being loaded.
		final FrameAnimation blank = new FrameAnimation(
				new AnimationFrame[] { new AnimationFrame(new AnimationPolygon[0]) }, "blank", 1);
		Game.library = new AssetLibrary();
		// Bone animations and audio come back null from this fallback, so the code under test must
		// not need them.
		Game.library.setFallback(new AssetFallback() {
			@Override
			public FrameAnimation getAnimation() {
				return blank;
			}

			@Override
			public BoneAnimation getBoneAnimation() {
				return null;
			}

			@Override
			public Audio getAudio() {
				return null;
			}

			@Override
			public boolean isAvailable() {
				return true;
			}
		});
		// Runs only after the library and its fallback are in place, so item animations are taken
		// from that library.
		Item.loadAnimations();
		Side.initColors();
		Battlestation.profile = new SaveData();
		PlayScreen.entityManager = new BattleManager();
		PlayScreen.projectileManager = new BulletManager();
		PlayScreen.effectManager = new EffectManager();
		PlayScreen.smokeManager = new EffectManager();
		PlayScreen.numberManager = new NumberEffectManager();
		PlayScreen.pickups = new Pickup();
		// Each manager is updated once, while it is still empty, before any ship or shot is added.
		PlayScreen.entityManager.update();
		PlayScreen.projectileManager.update();
		PlayScreen.effectManager.update();
		PlayScreen.smokeManager.update();
	}

	/**
	 * Places a Blue station at (240, 200) and registers it both as PlayScreen.station and as a
	 * ship of the battle manager.
	 */
	private static Station blueStation() {
		final Station station = new Station(Side.Blue);
		station.setPosition(240, 200);
		PlayScreen.station = station;
		PlayScreen.entityManager.addShip(station);
		return station;
	}

	/**
	 * Places an alien ship and adds it to the battle manager; the ship comes back with its own
	 * type, so tests can call type-specific methods.
	 */
	private static <T extends AlienShip> T enemy(final T ship, final float x, final float y) {
		ship.setPosition(x, y);
		PlayScreen.entityManager.addShip(ship);
		return ship;
	}

	@Test
	public void turretPicksShipAndPartByPriority() {
		Headless.run(() -> {
			setUpBattle();
			final Station station = blueStation();
			final Fighter fighter = enemy(new Fighter(Side.Red), 240, 280);
			final Alien6Ship laserShip = enemy(new Alien6Ship(), 240, 400);
			BolterWeapon bolter = null;
			// Keeps the last BolterWeapon among the station's components; if there were none,
			// bolter would stay null and the calls below would throw.
			for (final Weapon w : station.getComponents()) {
				if (w instanceof BolterWeapon) {
					bolter = (BolterWeapon) w;
				}
			}
			// With the strategy the station was built with, the bolter's target is the fighter,
			// which is 80 units above the station against the laser ship's 200.
			assertSame(fighter, PlayScreen.entityManager.findTarget(station, bolter));

			bolter.getStrategy().shipPriority = ShipPriority.Strongest;
			bolter.getStrategy().attackPriority = AttackPriority.Shields;
			// without a target the turret picks one at its next update
			bolter.update(1);
			// Strongest plus Shields switches the aim to the laser ship's first shield; assertSame
			// checks that it is the same position object, not just equal coordinates.
			assertSame(laserShip.getShields().first().getPosition(), bolter.getTargetPosition());
		});
	}

	@Test
	public void laserHitsOnlyShipsAheadWithinItsRange() {
		Headless.run(() -> {
			setUpBattle();
			// a shot from (240, 200) straight up, 300 long
			enemy(new Alien3Ship(), 240, 100);
			// The ship at 100 is behind the upward shot, and the one at 600 is 400 away, past the
			// 300 reach, so nothing is hit.
			enemy(new Alien3Ship(), 240, 600);
			assertFalse(PlayScreen.entityManager.aimShot(240, 200, 90, 300, Side.Blue, AttackPriority.Hull).hit);

			// At 400 this ship is 200 ahead, inside the 300 reach, so it becomes the target.
			final Alien3Ship ahead = enemy(new Alien3Ship(), 240, 400);
			assertSame(ahead, PlayScreen.entityManager.aimShot(240, 200, 90, 300, Side.Blue, AttackPriority.Hull).target);
		});
	}

	@Test
	public void turretShipMovesToBeamOnlyWhenFacingItsTarget() {
		Headless.run(() -> {
			setUpBattle();
			final Alien3Ship ship = enemy(new Alien3Ship(), 240, 400);
			final TurretController mover = (TurretController) ship.getSteering();
			mover.setSpeed(100);
			ship.setRotation(0);
			// straight below the ship, 90 degrees to its right
			mover.setTarget(240, 300);
			// With the target off the ship's facing, pointAt returns a zero vector, so the ship
			// does not move.
			assertEquals(0, mover.pointAt(0.5f).len(), 0);

			// (340, 400) lies straight along rotation 0, so pointAt now gives a step with positive
			// x toward the target.
			mover.setTarget(340, 400);
			assertTrue(mover.pointAt(0.5f).x > 0);
		});
	}

	@Test
	public void shieldsAbsorbBulletsBeforeTheHull() {
		Headless.run(() -> {
			setUpBattle();
			// a Red level-5 shield starts full: 450
			final Alien6Ship ship = enemy(new Alien6Ship(), 240, 400);
			// A zero-time update readies the ship and its shield before the first hit.
			ship.update(0);
			final Shield shield = ship.getShields().first();

			// 100 damage stays inside the shield: 450 becomes 350, and the hull keeps its 1200.
			hit(ship, 100);
			assertEquals(350, shield.getStrength());
			assertEquals(1200, ship.getEnergy());

			// 400 damage uses up the shield's last 350, and the remaining 50 reaches the hull,
			// taking 1200 to 1150.
			hit(ship, 400);
			assertEquals(0, shield.getStrength());
			assertEquals(1150, ship.getEnergy());
		});
	}

	/**
	 * Fires a Blue bolt with the given damage from the ship's own position, advances bullets by
	 * zero time, then lets the projectile manager visit each ship, so the hit lands within this
	 * call.
	 */
	private static void hit(final AlienShip ship, final int damage) {
		PlayScreen.projectileManager.fireBolt(ship.getX(), ship.getY(), 90, 0, 0, damage, 200, Side.Blue,
				AttackPriority.Hull);
		PlayScreen.projectileManager.updateTimed(0);
		PlayScreen.entityManager.forEachShip(PlayScreen.projectileManager);
	}

	@Test
	public void killPaysCredits() {
		Headless.run(() -> {
			setUpBattle();
			// Credits are split across m1 and m2 by ZOrderCode: 1000 is deinterleaved into the two
			// fields and read back with interleave.
			final ZOrderCode credits = ZOrderCode.deinterleave(1000);
			Battlestation.profile.m1 = credits.x;
			Battlestation.profile.m2 = credits.y;
			final AlienGunship gunship = enemy(new AlienGunship(), 240, 400);

			// Removing 600 energy kills the gunship, and the next timed update pays its reward:
			// 1000 becomes 1200.
			gunship.reduceEnergy(600);
			PlayScreen.entityManager.updateTimed(0.1f);
			assertEquals(1200, ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2));
		});
	}

	@Test
	public void weaponStatsFollowTheLevelNotTheSlot() {
		Headless.run(() -> {
			setUpBattle();
			// the station's shield sits in the centre slot, 4, at level 1
			final Shield shield = blueStation().getShields().first();
			assertEquals(250, shield.getMaxStrength());

			shield.setLevel(3);
			// Level 1 gives 250 and level 3 gives 350, 100 more for two levels, while the slot
			// stays the same.
			assertEquals(350, shield.getMaxStrength());
		});
	}

	@Test
	public void waveSpendsItsBudget() {
		Headless.run(() -> {
			setUpBattle();
			// Ship costs as this test counts them; a class missing from the map would make
			// cost.get return null and throw when it is unboxed.
			final Map<Class<?>, Integer> cost = new HashMap<>();
			cost.put(Fighter.class, 1);
			cost.put(Alien3Ship.class, 4);
			cost.put(Alien2Ship.class, 8);
			int spent = 0;
			for (final AlienShip ship : ships(Wave.createWave(12, Wave.Level.Level1))) {
				spent += cost.get(ship.getClass());
			}
			// A budget of 12 must be spent exactly.
			assertEquals(12, spent);

			// A budget of 17 buys one AlienFrigate and nothing else.
			final Array<AlienShip> alone = ships(Wave.createWave(17, Wave.Level.Level1));
			assertEquals(1, alone.size);
			assertTrue(alone.first() instanceof AlienFrigate);
		});
	}

	@Test
	public void level1BossWaveIsTheMotherShipAndTenFighters() {
		Headless.run(() -> {
			setUpBattle();
			// Wave.Level constants hold mutable state shared across tests, so endless is switched
			// off before a boss wave is expected at wave 35.
			Wave.Level.Level1.setEndless(false);
			final Wave wave = Wave.createWave(35, Wave.Level.Level1);
			assertTrue(wave.bossWave);
			final Array<AlienShip> ships = ships(wave);
			assertEquals(11, ships.size);
			assertTrue(ships.first() instanceof MotherShip);
		});
	}

	@SuppressWarnings("unchecked")
	private static Array<AlienShip> ships(final Wave wave) {
		try {
			// entities is private to Wave, so it is read by reflection; if the field is renamed,
			// the test fails with an AssertionError.
			final Field entities = Wave.class.getDeclaredField("entities");
			entities.setAccessible(true);
			return (Array<AlienShip>) entities.get(wave);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
