/*
 * Builds and runs one numbered enemy wave. createWave treats the wave number as a budget and
 * spends it on enemy types whose cost fits, using one cost table for Level1 and another for
 * Level2; at high wave numbers in non-endless play it places a mothership boss instead. It also
 * unlocks milestone achievements. Each ship goes into the wave's list and to a random spawner,
 * with one spawner per ten wave numbers, rounded up. update runs the spawners until all finish,
 * drops ships whose energy is gone and, on a spawn tick, adds one energy to the rest.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.Alien2Ship;
import com.lorvitro.battlestation.entities.Alien3Ship;
import com.lorvitro.battlestation.entities.Alien6Ship;
import com.lorvitro.battlestation.entities.AlienCruiser;
import com.lorvitro.battlestation.entities.AlienFrigate;
import com.lorvitro.battlestation.entities.AlienGunship;
import com.lorvitro.battlestation.entities.AlienMotherShipMk2;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.Fighter;
import com.lorvitro.battlestation.entities.MotherShip;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.entities.TurretController;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.Game;
import fi.braretec.framework.graphics.ViewportRenderer;

import java.util.ArrayList;
import java.util.List;

public final class Wave {

	/**
	 * Static and shared: the first Wave.update after it is set gives each living ship one energy
	 * and clears it.
	 */
	public static volatile boolean spawnTick;

	public final int number;

	/**
	 * Set only by the two mothership spawners: true for a Level1 MotherShip outside endless play,
	 * and for a MotherShip2 outside endless play.
	 */
	public boolean bossWave;

	private final Array<AlienShip> entities = new Array<AlienShip>();

	private final Array<WaveSpawner> spawners;

	/**
	 * Latched true once every spawner reports finished; after that, spawners are neither updated
	 * nor drawn.
	 */
	private boolean spawnersDone;

	public Wave(final int number) {
		this.number = number;

		// Wave numbers 1 to 10 give one spawner, 11 gives two, 35 gives four. The number must be
		// at least 1 before ships are added, since addEntity picks a spawner with
		// nextInt(spawners.size).
		int spawnCount = (int) Math.ceil(number / 10F);

		spawners = new Array<WaveSpawner>(5);

		spawnersDone = false;

		for (int i = 0; i < spawnCount; i++) {
			spawners.add(new WaveSpawner(Game.random.nextFloat() * 400 + 40, 700 + Game.random
					.nextFloat() * 40, Side.Red));
		}
	}

	private void addEntity(AlienShip entity) {
		entities.add(entity);
		// Each ship is both counted toward clearing and handed to one randomly chosen spawner.
		spawners.get(Game.random.nextInt(spawners.size)).addEntity(entity);
	}

	public boolean isCleared() {
		// True once update has removed every added ship for energy at or below zero.
		return this.entities.size == 0;
	}

	public void update(final float delta) {

		if (!spawnersDone) {

			// Assumed done until any spawner reports it has not finished.
			spawnersDone = true;

			for (WaveSpawner spawner : spawners) {

				spawner.update(delta);

				if (!spawner.isFinished()) {
					spawnersDone = false;
				}
			}
		}

		for (int i = 0; i < entities.size; i++) {
			AlienShip e = entities.get(i);

			// After removeIndex the next ship moves into slot i, so i steps back to visit it.
			if (e.getEnergy() <= 0) {
				entities.removeIndex(i--);
			} else if (spawnTick) {
				e.setEnergy(e.getEnergy() + 1);
			}
		}

		spawnTick = false;
	}

	public void draw(ViewportRenderer renderer) {

		if (!spawnersDone) {
			for (WaveSpawner spawner : spawners) {
				spawner.render(renderer);
			}
		}
	}

	/**
	 * The turret target is set after the position, so it aims 10 units below the carrier's final
	 * coordinates; x falls in 100 to 400 and y in 680 to 780, as for the other large ships.
	 */
	private static void spawnCarrier(Wave wave) {

		Alien2Ship carrier = new Alien2Ship();
		carrier.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);
		carrier.setRotation(-90);
		wave.addEntity(carrier);
		((TurretController) carrier.getSteering()).setTarget(carrier.getX(), carrier.getY() - 10);
	}

	private static void spawnBattleShip(Wave wave) {

		AlienFrigate battleShip = new AlienFrigate();
		battleShip.setRotation(-90);
		battleShip.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);
		wave.addEntity(battleShip);
	}

	private static void spawnBaller(Wave wave) {

		AlienGunship g = new AlienGunship();
		g.setRotation(-90);
		g.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);
		wave.addEntity(g);
	}

	private static void spawnStriker(Wave wave) {

		Alien3Ship s = new Alien3Ship();
		s.setRotation(-90);
		s.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);
		wave.addEntity(s);
	}

	private static void spawnMotherShip(Wave wave, Level level) {
		MotherShip ms = new MotherShip();
		ms.setRotation(-90);
		ms.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);

		// A mothership spawned in endless play or on Level2 is not a boss wave; its ten fighters
		// are extra and are not charged to the budget.
		if (level.isEndless() || level == Level.Level2) {
			wave.bossWave = false;
		} else {
			wave.bossWave = true;
		}

		wave.addEntity(ms);
		for (int i = 0; i < 10; i++) {
			spawnFighter(wave);
		}
	}

	private static void spawnMotherShip2(Wave wave, Level level) {

		AlienMotherShipMk2 ms2 = new AlienMotherShipMk2();
		ms2.setRotation(-90);
		ms2.setPosition(Game.random.nextFloat() * 300 + 100,
				680 + Game.random.nextFloat() * 100);

		if (level.isEndless()) {
			wave.bossWave = false;
		} else {
			wave.bossWave = true;
		}

		wave.addEntity(ms2);

		// Six rounds add one fighter and one gunship each, twelve escorts beyond the budget.
		for (int i = 0; i < 6; i++) {
			spawnFighter(wave);
			spawnBaller(wave);
		}
	}

	/**
	 * Fighters start higher, at y 750 to 790, across the full width 0 to 480, with 100 energy and
	 * a bounty mark; they are launched at their own position before joining the wave.
	 */
	private static void spawnFighter(Wave wave) {

		Fighter fighter = new Fighter(Side.Red);
		fighter.setEnergy(100);
		fighter.markBounty();
		fighter.setPosition(Game.random.nextFloat() * 480,
				750 + Game.random.nextFloat() * 40);
		fighter.setRotation(-90);
		fighter.launchSilently(fighter.getX(), fighter.getY());
		wave.addEntity(fighter);
	}

	private static void spawnEnemy(DrawEnemyLevel1 level, Wave wave,
			final Level wl) {

		switch (level) {
		case BattleShip:
			spawnBattleShip(wave);
			break;
		case Carrier:
			spawnCarrier(wave);
			break;
		case MotherShip:
			spawnMotherShip(wave, wl);
			break;
		case Striker:
			spawnStriker(wave);
			break;
		case Fighter:
			spawnFighter(wave);
			break;
		}
	}

	/**
	 * Example on Level1 with wave 12: Fighter, Striker and Carrier fit and none costs exactly 12;
	 * drawing Carrier leaves 4, which prunes Carrier, and drawing Striker then leaves 0. Wave 8 is
	 * an exact match and gives a single carrier.
	 */
	public static Wave createWave(int count, final Level wl) {

		Wave wave;

		// Only Level1 uses this table; every other level goes to createLevel2Wave.
		if (wl == Level.Level1) {
			wave = new Wave(count);

			grantAchievements(count);

			// Spends the budget unless the wave is 35 or more outside endless play, where a boss
			// mothership is spawned instead.
			if ((count >= 35 && !wl.isEndless()) == false) {

				List<DrawEnemyLevel1> options = new ArrayList<DrawEnemyLevel1>();

				for (DrawEnemyLevel1 enemy : DrawEnemyLevel1.values()) {

					// An enemy whose cost equals the whole budget is spawned alone and ends the
					// wave; e.g. wave 35 in endless play gives one mothership.
					if (enemy.cost == count) {
						spawnEnemy(enemy, wave, wl);
						return wave;
					} else if (enemy.cost <= count) {
						options.add(enemy);
					} else {
						continue;
					}

				}

				// Each drawn enemy costs no more than what remains, so count never drops below
				// zero and the costs add up to the wave number.
				while (count > 0) {

					DrawEnemyLevel1 enemy = options.get(Game.random
							.nextInt(options.size()));

					spawnEnemy(enemy, wave, wl);

					count -= enemy.cost;

					List<DrawEnemyLevel1> outsiders = new ArrayList<DrawEnemyLevel1>();

					for (DrawEnemyLevel1 e : options) {
						if (e.cost > count) {
							outsiders.add(e);
						}
					}

					options.removeAll(outsiders);

					if (options.size() == 0) {
						options.add(DrawEnemyLevel1.Fighter);
					}

				}
			} else {
				spawnMotherShip(wave, wl);
			}
		} else {
			wave = createLevel2Wave(count, wl);
		}

		return wave;
	}

	/**
	 * For waves 10, 20, 50, 75 and 100, unlocks the matching achievement if the tracker has not
	 * recorded it, then stores the returned success flag, so a failed unlock is tried again the
	 * next time that wave number comes up. Does nothing while services is null.
	 */
	private static void grantAchievements(int count) {
		if (Battlestation.services != null) {
			if (count == 10
					&& !Game.getInstance()
							.getTracker()
							.getBoolean("achievements",
									Battlestation.BAchievement.Beginner
											.toString(), false)) {
				boolean success = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.Beginner);
				Game.getInstance()
						.getTracker()
						.setBoolean("achievements",
								Battlestation.BAchievement.Beginner.toString(),
								success);
			}

			if (count == 20
					&& !Game.getInstance()
							.getTracker()
							.getBoolean("achievements",
									Battlestation.BAchievement.Master
											.toString(), false)) {
				boolean success = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.Master);
				Game.getInstance()
						.getTracker()
						.setBoolean("achievements",
								Battlestation.BAchievement.Master.toString(),
								success);
			}

			if (count == 50
					&& !Game.getInstance()
							.getTracker()
							.getBoolean("achievements",
									Battlestation.BAchievement.GettingStarted
											.toString(), false)) {
				boolean success = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.GettingStarted);
				Game.getInstance()
						.getTracker()
						.setBoolean("achievements",
								Battlestation.BAchievement.GettingStarted
										.toString(), success);
			}

			if (count == 75
					&& !Game.getInstance()
							.getTracker()
							.getBoolean("achievements",
									Battlestation.BAchievement.Impressive
											.toString(), false)) {
				boolean success = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.Impressive);
				Game.getInstance()
						.getTracker()
						.setBoolean("achievements",
								Battlestation.BAchievement.Impressive
										.toString(), success);
			}

			if (count == 100
					&& !Game.getInstance()
							.getTracker()
							.getBoolean("achievements",
									Battlestation.BAchievement.OutOfThisWorld
											.toString(), false)) {
				boolean success = Battlestation.services
						.unlockAchievement(Battlestation.BAchievement.OutOfThisWorld);
				Game.getInstance()
						.getTracker()
						.setBoolean("achievements",
								Battlestation.BAchievement.OutOfThisWorld
										.toString(), success);
			}
		}
	}

	/**
	 * Same budget scheme as Level1 with the larger table; e.g. wave 50 outside endless play spawns
	 * the boss mark-two mothership, and wave 75 in endless play matches joker exactly.
	 */
	private static Wave createLevel2Wave(int count, final Level wl) {
		Wave wave;
		wave = new Wave(count);

		grantAchievements(count);

		// Budget branch unless the wave is 50 or more outside endless play.
		if ((count >= 50 && !wl.isEndless()) == false) {

			List<DrawEnemyLevel2> options = new ArrayList<DrawEnemyLevel2>();

			for (DrawEnemyLevel2 enemy : DrawEnemyLevel2.values()) {

				if (enemy.cost == count) {
					spawnEnemy(enemy, wave, wl);
					return wave;
				} else if (enemy.cost <= count) {
					options.add(enemy);
				} else {
					continue;
				}

			}

			while (count > 0) {

				DrawEnemyLevel2 enemy = options.get(Game.random.nextInt(options
						.size()));

				spawnEnemy(enemy, wave, wl);

				count -= enemy.cost;

				List<DrawEnemyLevel2> outsiders = new ArrayList<DrawEnemyLevel2>();

				for (DrawEnemyLevel2 e : options) {
					if (e.cost > count) {
						outsiders.add(e);
					}
				}

				options.removeAll(outsiders);

				if (options.size() == 0) {
					options.add(DrawEnemyLevel2.Fighter);
				}

			}
		} else {
			spawnMotherShip2(wave, wl);
		}

		return wave;
	}

	private static void spawnEnemy(DrawEnemyLevel2 level, Wave wave,
			final Level wl) {

		switch (level) {
		case MotherShip2:
			spawnMotherShip2(wave, wl);
			break;
		case Baller:
			spawnBaller(wave);
			break;
		case BattleShip:
			spawnBattleShip(wave);
			break;
		case Bombarder:
			// Bombarder and Sonic are built inline with the same rotation and position ranges as
			// the other large ships.
			AlienCruiser ac = new AlienCruiser();
			ac.setRotation(-90);
			ac.setPosition(Game.random.nextFloat() * 300 + 100,
					680 + Game.random.nextFloat() * 100);
			wave.addEntity(ac);
			break;
		case Carrier:
			spawnCarrier(wave);
			break;
		case Sonic:
			Alien6Ship s = new Alien6Ship();
			s.setRotation(-90);
			s.setPosition(Game.random.nextFloat() * 300 + 100,
					680 + Game.random.nextFloat() * 100);
			wave.addEntity(s);
			break;
		case Striker:
			spawnStriker(wave);
			break;
		case MotherShip:
			spawnMotherShip(wave, wl);
			break;
		case joker:
			// Builds an enemy Station: its existing components go to level 5 and shields to 10,
			// then bolters, a self-launching hangar, missiles and lasers are created with the
			// levels shown.
			Station p = new Station(Side.Red);

			for (Weapon w : p.getComponents()) {
				w.setLevel(5);
				if (w instanceof Shield) {
					w.setLevel(10);
				}
			}

			p.createItem(Item.Bolter, 1).setLevel(3);

			HangarWeapon hangar = (HangarWeapon) p.createItem(Item.Hangar, 5);
			hangar.setLevel(5);
			hangar.autoLaunch = true;

			p.createItem(Item.Bolter, 5).setLevel(10);
			p.createItem(Item.Missile, 6).setLevel(5);
			p.createItem(Item.Missile, 8).setLevel(5);

			p.createItem(Item.Laser, 7).setLevel(8);
			p.createItem(Item.Laser, 9).setLevel(8);

			p.setPosition(Game.random.nextFloat() * 300 + 100,
					680 + Game.random.nextFloat() * 100);
			p.setRotation(-90);

			wave.addEntity(p);
			break;
		case Fighter:
			spawnFighter(wave);
			break;
		}
	}

	/**
	 * endless lives on the shared enum constant, so setting it changes that level for every caller
	 * until it is set again.
	 */
	public enum Level {

		Level1, Level2;

		private boolean endless;

		public final void setEndless(boolean endless) {
			this.endless = endless;
		}

		public final boolean isEndless() {
			return endless;
		}

	}

	enum DrawEnemyLevel1 {
		/**
		 * Costs in budget units, one unit per wave number; Fighter's cost of 1 keeps some option
		 * open while budget remains.
		 */
		Fighter(1), Striker(4), Carrier(8), BattleShip(17), MotherShip(35);

		final int cost;

		private DrawEnemyLevel1(int cost) {
			this.cost = cost;
		}
	}

	enum DrawEnemyLevel2 {
		/**
		 * Costs for the Level2 budget; joker at 75 is the most expensive entry.
		 */
		Fighter(1), Baller(3), Striker(6), Carrier(10), Bombarder(15), BattleShip(
				22), Sonic(30), MotherShip(40), MotherShip2(50), joker(75);

		final int cost;

		private DrawEnemyLevel2(int cost) {
			this.cost = cost;
		}
	}
}
