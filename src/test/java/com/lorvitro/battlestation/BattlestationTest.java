/*
 * End-to-end tests that boot the whole game headless at 480x800 once for the class, running frames
 * until the state named menu is current or 30 seconds pass. The profile file in the working
 * directory is deleted before and after the class, so each run starts without saved data. The save
 * test writes a game through the profile, waits until the reload shows it, then restores a fresh
 * station from it and compares weapons, health and level.
 */
package com.lorvitro.battlestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.stub.OfflineGameServices;

import fi.braretec.Headless;
import fi.braretec.framework.input.DefaultInput;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public final class BattlestationTest {
	private static Battlestation game;

	@BeforeClass
	public static void startThroughLoading() {
		new File(System.getProperty("user.dir"), "profile").delete();
		Headless.run(() -> {
			game = new Battlestation(new DesktopPlatform(), new OfflineGameServices(), new DefaultInput());
			game.create();
			game.resize(480, 800);
		});
		final long end = System.currentTimeMillis() + 30000;
		// The time limit ends the loop even if loading stalls, so loadsToTheMainMenu fails instead
		// of the run hanging.
		while (!"menu".equals(game.getCurrentState().getName()) && System.currentTimeMillis() < end) {
			Headless.run(() -> game.render());
		}
	}

	@AfterClass
	public static void removeProfile() {
		new File(System.getProperty("user.dir"), "profile").delete();
	}

	@Test
	public void loadsToTheMainMenu() {
		assertEquals("menu", game.getCurrentState().getName());
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void savedGameContinuesAfterARestart() throws InterruptedException {
		final List<String> saved = new ArrayList<String>();
		Headless.run(() -> {
			PlayScreen.level = Wave.Level.Level2;
			PlayScreen.level.setEndless(true);
			final Station station = new Station(Side.Blue);
			// Raising the first component to level 4 makes the saved levels differ from a new
			// station's.
			station.getComponents().get(0).setLevel(4);
			station.setHealth(900, 2100);
			for (final Weapon w : station.getComponents()) {
				saved.add(w.getItem() + "@" + w.getSlot() + ":" + w.getLevel());
			}
			Battlestation.profile.saveTheGame(station, new Wave(7));
		});
		final SaveData reloaded = SaveDataTest.reloadUntil(d -> d.beginNew == 0);
		assertEquals(7, reloaded.wave);

		Headless.run(() -> {
			// PlayScreen.level is cleared so the asserts below show that loadStation sets it back
			// to Level2 and endless.
			PlayScreen.level = null;
			final Station station = new Station(Side.Blue);
			reloaded.loadStation(station);
			final List<String> restored = new ArrayList<String>();
			for (final Weapon w : station.getComponents()) {
				restored.add(w.getItem() + "@" + w.getSlot() + ":" + w.getLevel());
			}
			assertEquals(saved, restored);
			assertEquals(900, station.getEnergy());
			assertEquals(2100, station.getMaxHealth());
			assertEquals(Wave.Level.Level2, PlayScreen.level);
			assertTrue(PlayScreen.level.isEndless());
		});
	}
}
