/*
 * Saves a store to a file in libGDX local storage and reads it back through a fresh store,
 * checking that the saved text does not show in the bytes on disk. It also checks that a file of
 * garbage loads as an empty store that still takes new values.
 */
package fi.braretec.framework.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

import fi.braretec.Headless;

public class DataStoreTest {
	private static final String NAME = "datastore-test";
	private File file;

	@Before
	public void start() {
		Headless.start();
		file = new File(Gdx.files.getLocalStoragePath() + "/" + NAME);
	}

	@After
	public void deleteFile() {
		file.delete();
	}

	@Test
	public void savedStoreLoadsBackFromAnEncryptedFile() throws Exception {
		final DataStore store = new DataStore(NAME, true);
		store.setString("profile", "name", "Pilot");
		store.setBoolean("achievements", "beginner", true);
		store.saveAsync(NAME, true);
		// saveAsync returns at once, so the test polls the saving flag until the write has
		// finished before it opens the file.
		while (store.saving) {
			Thread.sleep(5);
		}
		// ISO-8859-1 maps each byte to one char, so this searches the raw bytes.
		assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("Pilot"));

		final DataStore loaded = new DataStore(NAME, true);
		assertEquals("Pilot", loaded.getString("profile", "name"));
		assertTrue(loaded.getBoolean("achievements", "beginner", false));
	}

	@Test
	public void damagedFileGivesAnEmptyStore() throws Exception {
		Files.write(file.toPath(), "not encrypted at all".getBytes(StandardCharsets.UTF_8));
		final DataStore loaded = new DataStore(NAME, true);
		assertEquals("", loaded.getString("profile", "name"));
		loaded.setString("profile", "name", "again");
		assertEquals("again", loaded.getString("profile", "name"));
	}
}
