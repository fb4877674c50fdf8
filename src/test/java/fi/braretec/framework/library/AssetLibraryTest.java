/*
 * Tests of the asset library: loading from the test library, lookup by name and caching, the
 * fallback for missing animations, music loading, and the texture filters of a picture file.
 * loadTestLibrary is public and static so other test classes, such as RendererTest, can load the
 * same library. It swaps Gdx.files for a proxy that prefixes "test-" to internal "library/" paths
 * and puts the original back when done. Tests replace the static Game.library as they need; the
 * filter test resets the Settings filters to Linear afterwards.
 */
package fi.braretec.framework.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.utils.GdxRuntimeException;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Releasable;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;

public class AssetLibraryTest {

	/**
	 * Loads the small library of src/test/resources/test-library the way LibraryLoadTask does; its
	 * fixed "library/" paths are pointed there so the game's own library stays out of the way.
	 */
	public static void loadTestLibrary() {
		// Kept so every call can be forwarded to it and so it can be restored in the finally
		// block.
		final Files files = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> {
					// Only internal lookups under library/ are rewritten, for example
					// "library/textures" becomes "test-library/textures". All other calls pass
					// through unchanged.
					if (method.getName().equals("internal") && ((String) args[0]).startsWith("library/")) {
						args[0] = "test-" + args[0];
					}
					return method.invoke(files, args);
				});
		try {
			Game.library = new AssetLibrary();
			LibraryLoader.loadLibraryFileChecked("textures");
			LibraryLoader.loadLibraryFile("animations");
			LibraryLoader.loadAudio();
		} finally {
			// Restored even when loading fails.
			Gdx.files = files;
		}
	}

	@Test
	public void readsTheLibraryFilesAndFindsAssetsByName() {
		Headless.run(() -> {
			loadTestLibrary();
			final FrameAnimation box = Game.library.getAnimation("box");
			final LazyTextureRegion region = box.getFrame(0).parts[0].region;
			// load resolves the texture so its size can be read.
			region.load();
			// 4 is the width of the box region in the test library.
			assertEquals(4, region.region.getRegionWidth());
			// the definition is used up by the first lookup, so the second one must hit the cache
			assertSame(box, Game.library.getAnimation("box"));
			// "menu" is expected to be music and "Explosion" a sound, from the test library's
			// audio entries.
			assertEquals(Audio.AudioType.Music, Game.library.findAudio("menu").getType());
			assertEquals(Audio.AudioType.Sound, Game.library.findAudio("Explosion").getType());
		});
	}

	@Test
	public void aMissingAnimationThrowsUntilAFallbackIsSet() {
		Headless.run(() -> {
			// An empty library with no fallback, so the lookup has to throw.
			Game.library = new AssetLibrary();
			try {
				Game.library.getAnimation("nothing");
				// Reaching this line means no exception was thrown.
				fail();
			} catch (final GdxRuntimeException expected) {
			}
			// A placeholder with no frames is enough, since only its identity is checked.
			final FrameAnimation placeholder = new FrameAnimation(new AnimationFrame[0], "placeholder", 0.1f);
			Game.library.setFallback(new AssetFallback() {
				@Override
				public FrameAnimation getAnimation() {
					return placeholder;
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
			// With a fallback available, the same missing name returns the fallback's animation
			// instead of throwing.
			assertSame(placeholder, Game.library.getAnimation("nothing"));
		});
	}

	@Test
	public void musicIsLoadedFromTheLibraryAndByPath() {
		Headless.run(() -> {
			loadTestLibrary();
			// Clearing drops music from earlier tests, so the gets below see only this test's
			// loads.
			MusicManager.clear();
			// The worker starts before any load is requested and is released in the finally block,
			// even when an assert fails.
			final Releasable worker = Audio.startWorker();
			try {
				for (final Audio audio : Game.library.getAudios()) {
					// Every library audio is asked to load its music. The sound is expected not to
					// end up in MusicManager.
					audio.requestMusicLoad();
				}
				// Loads a file by path under the chosen name "m1".
				MusicManager.load("test-library/tune.wav", "m1");
				// Waits for the pending loads before the lookups.
				MusicManager.waitReady();
				assertNotNull(MusicManager.get("menu"));
				assertNotNull(MusicManager.get("m1"));
				// Explosion is a sound, so it is not registered as music.
				assertNull(MusicManager.get("Explosion"));
			} finally {
				worker.release();
			}
		});
	}

	@Test
	public void aPictureFileIsShownWithTheConfiguredFilters() throws Exception {
		// The temporary PNG is deleted when the JVM exits.
		final File png = File.createTempFile("picture", ".png");
		png.deleteOnExit();
		Headless.run(() -> {
			final Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
			PixmapIO.writePNG(new FileHandle(png), pixmap);
			pixmap.dispose();
			Game.library = new AssetLibrary();
			// The filters are set before the load and the loaded texture should carry them. A
			// mipmap min filter also means mipmaps are used, which is asserted below.
			Settings.minFilter = TextureFilter.MipMapLinearLinear;
			Settings.magFilter = TextureFilter.Nearest;
			try {
				// Walks from the first frame to its first part, then to the lazy region, its
				// TextureRegion and finally the texture.
				final Texture texture = FrameAnimation.load(png.getPath(), false).getFrame(0).parts[0].region.region.getTexture();
				assertEquals(TextureFilter.MipMapLinearLinear, texture.getMinFilter());
				assertEquals(TextureFilter.Nearest, texture.getMagFilter());
				assertTrue(texture.getTextureData().useMipMaps());
			} catch (final FileNotFoundException e) {
				throw new IllegalStateException(e);
			} finally {
				// Both filters are set back to Linear, whatever they were before the test.
				Settings.minFilter = Settings.magFilter = TextureFilter.Linear;
			}
		});
	}
}
