/*
 * Checks that fields saved by one SaveData are read back by a new SaveData, with the profile file
 * deleted before and after each test.
 */
package com.lorvitro.battlestation;

import static org.junit.Assert.assertEquals;

import fi.braretec.Headless;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public final class SaveDataTest {
	/** The store writes in the background; a fresh profile is read until it shows the save. */
	static SaveData reloadUntil(final java.util.function.Predicate<SaveData> saved) throws InterruptedException {
		// A new SaveData is read every 50 ms, up to 100 times or about 5 s. The last one is
		// returned even if the predicate never held, so the caller's assert reports the mismatch.
		SaveData data = new SaveData();
		for (int i = 0; i < 100 && !saved.test(data); i++) {
			Thread.sleep(50);
			data = new SaveData();
		}
		return data;
	}

	@Before
	@After
	public void removeProfile() {
		Headless.start();
		new File(System.getProperty("user.dir"), "profile").delete();
	}

	@Test
	public void profileSurvivesARestart() throws InterruptedException {
		final SaveData profile = new SaveData();
		profile.u2 = 1;
		profile.l1e = 23;
		profile.playTokens = 2;
		profile.save();

		final SaveData reloaded = reloadUntil(d -> d.l1e == 23);
		assertEquals(23, reloaded.l1e);
		assertEquals(1, reloaded.u2);
		assertEquals(2, reloaded.playTokens);
		// beginNew was never set here and must read back as 1.
		assertEquals(1, reloaded.beginNew);
	}
}
