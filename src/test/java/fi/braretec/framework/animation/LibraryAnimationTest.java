/*
 * Builds a tiny asset library on disk and checks how library animations play and draw. loadLibrary
 * writes the texture and animation definitions plus a blank 16x8 CIM image into a temporary
 * folder. It points Gdx internal file lookups there through a proxy while the loader runs, then
 * restores the real Files. The first two tests check the timing and drawing of a keyed animation
 * and the baked frames of a bone animation. The last two exercise a texture channel and a grid
 * directly, without the library.
 */
package fi.braretec.framework.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.animation.gen.AnimationGrid;
import fi.braretec.framework.animation.gen.ColorProperty;
import fi.braretec.framework.animation.gen.GridSettings;
import fi.braretec.framework.animation.gen.Transform;
import fi.braretec.framework.library.AssetLibrary;
import fi.braretec.framework.library.LazyTextureRegion;
import fi.braretec.framework.library.LibraryLoader;

public class LibraryAnimationTest {

	/**
	 * One 16x8 texture with two regions: region 0 is 8x4 at the origin and region 1 is 4x8 at x 8.
	 * The tests fetch them as meshes 0 and 1.
	 */
	private static final String TEXTURES = "<lib><textures>"
			+ "<t i=\"animtest\" w=\"16\" h=\"8\" f=\"1\" min=\"0\" max=\"0\"/>"
			+ "<re t=\"animtest\" x=\"0\" y=\"0\" w=\"8\" h=\"4\"/>"
			+ "<re t=\"animtest\" x=\"8\" y=\"0\" w=\"4\" h=\"8\"/>"
			+ "</textures></lib>";

	/** "blink": region 0 from key frame 1, region 1 moved right by 4 from key frame 3. "walk": a
	 * root bone moving 40 right and turning 90 degrees over frames 1..5, with an arm bone 10 out
	 * on it that shows region 1 up to frame 3. */
	private static final String ANIMATIONS = "<lib><anims>"
			+ "<a n=\"blink\" d=\"0.1\"><f kf=\"1\"><p re=\"0\"/></f><f kf=\"3\"><p re=\"1\" x=\"4\"/></f></a>"
			+ "<bn n=\"walk\" f=\"10\" ks=\"1,5\"><bones><b id=\"0\" bid=\"root\" inter=\"Linear\">"
			+ "<pos><k t=\"1\" x=\"0\" y=\"0\"/><k t=\"5\" x=\"40\" y=\"0\" r=\"90\"/></pos>"
			+ "<c><b id=\"1\" bid=\"arm\"><pos><k t=\"1\" x=\"10\" y=\"0\"/></pos></b></c></b></bones>"
			+ "<items><i bi=\"1\" a=\"1\" x=\"0\" y=\"0\" sx=\"1\" sy=\"1\" r=\"0\" vf=\"1,4:0\" boid=\"arm\"/></items></bn>"
			+ "</anims></lib>";

	/** Loads the library as the game does, its internal files served from a temporary folder. */
	private static void loadLibrary() {
		// Kept so the finally block can put the real Files back even if loading throws.
		final Files real = Gdx.files;
		try {
			// Each call writes into a fresh temporary folder.
			final File dir = java.nio.file.Files.createTempDirectory("animtest").toFile();
			final File lib = new File(dir, "library");
			lib.mkdir();
			java.nio.file.Files.write(new File(lib, "textures").toPath(), TEXTURES.getBytes(StandardCharsets.UTF_8));
			java.nio.file.Files.write(new File(lib, "animations").toPath(), ANIMATIONS.getBytes(StandardCharsets.UTF_8));
			final Pixmap pixmap = new Pixmap(16, 8, Pixmap.Format.RGBA8888);
			// The pixel file is named after the texture id animtest with a .cim suffix.
			PixmapIO.writeCIM(new FileHandle(new File(lib, "animtest.cim")), pixmap);
			pixmap.dispose();
			// Only internal is redirected: internal("library/textures") becomes an absolute handle
			// under the temporary folder. Every other call goes to the real Files.
			Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
					(proxy, method, args) -> method.getName().equals("internal")
							? real.absolute(new File(dir, (String) args[0]).getPath()) : method.invoke(real, args));
			// A fresh library keeps assets loaded by earlier tests out of the lookups.
			Game.library = new AssetLibrary();
			// Textures load before animations because animation parts refer to the texture regions
			// by index.
			LibraryLoader.loadLibraryFileChecked("textures");
			LibraryLoader.loadLibraryFile("animations");
		} catch (final IOException e) {
			// Rethrown unchecked, so loadLibrary declares no exception.
			throw new IllegalStateException(e);
		} finally {
			// Restored even when loading fails, so other tests see the real Files.
			Gdx.files = real;
		}
	}

	@Test
	public void libraryFrameAnimationPlaysItsFramesOverTimeAndDrawsThem() {
		Headless.run(() -> {
			loadLibrary();
			final FrameAnimation blink = Game.library.getAnimation("blink");

			// Key frames 1 and 3 at 0.1 s a step: the first frame shows for two steps, then loops.
			assertEquals(0.3f, blink.getDuration(), 1e-6f);
			assertSame(Game.library.getMesh(0), blink.getFrame(0.05f).parts[0].region);
			assertSame(Game.library.getMesh(0), blink.getFrame(0.15f).parts[0].region);
			// 0.25 s falls in the third step, key frame 3, which shows region 1.
			assertSame(Game.library.getMesh(1), blink.getFrame(0.25f).parts[0].region);
			// 0.35 s is past the 0.3 s duration, wraps to 0.05 s and shows region 0 again.
			assertSame(Game.library.getMesh(0), blink.getFrame(0.35f).parts[0].region);
			// Frame 0's size is that of region 0, which is 8x4.
			assertEquals(8, blink.getWidth(0), 0);
			assertEquals(4, blink.getHeight(0), 0);

			final StringBuilder drawn = new StringBuilder();
			// Records the arguments of this draw overload as text instead of drawing anything.
			final SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
						float height, float scaleX, float scaleY, float rotation) {
					drawn.append(region.getRegionWidth() + "x" + region.getRegionHeight() + " at " + x + "," + y
							+ " scale " + scaleX + " rot " + rotation);
				}
			};
			// Centred on 100,50 at scale 2: the part's offset of 4 becomes 8.
			blink.draw(0.25f, 100, 50, 2, 0, batch);
			// At 0.25 s the part is region 1, sized 4x8. The expected 106,46 is 100 plus the
			// scaled offset 8 less half the 4 px width, and 50 less half the 8 px height. Scale 2
			// is passed on to the batch.
			assertEquals("4x8 at 106.0,46.0 scale 2.0 rot 0.0", drawn.toString());
		});
	}

	@Test
	public void libraryBoneAnimationIsBakedIntoFrames() {
		Headless.run(() -> {
			loadLibrary();
			final FrameAnimation walk = Game.library.getAnimation("walk");

			// Frames 1 to 5 are baked, five in all, at 0.1 s each.
			assertEquals(5, walk.frames.length);
			assertEquals(0.1f, walk.frameDuration, 1e-6f);
			// Frame 3, half way: the root is at 20,0 turned 45 degrees, so the arm 10 out on it is
			// at 20 + 7.07, 7.07.
			final AnimationPolygon arm = walk.getFrame(0.25f).parts[0];
			assertSame(Game.library.getMesh(1), arm.region);
			assertEquals(27.07f, arm.x, 0.01f);
			assertEquals(7.07f, arm.y, 0.01f);
			// The part takes the root's rotation because the item's own r is 0.
			assertEquals(45, arm.rotation, 0.01f);
			// There is a single item, so each frame has at most one part.
			assertEquals(1, walk.frames[0].parts.length);
			// Hidden from frame 4 on.
			assertEquals(0, walk.frames[3].parts.length);
			assertEquals(0, walk.frames[4].parts.length);
		});
	}

	@Test
	public void aResetChannelKeepsItsVisibilityAtFramesWithoutKeys() {
		final TextureChannel channel = new TextureChannel(new LazyTextureRegion(null, 0, 0, 8, 4), new KeyFrame(1));
		// reset comes before apply. Frame 3 has no key for this channel, so the visibility from
		// key frame 1 has to carry over to it.
		channel.reset();
		channel.apply(new KeyFrame(3));
		// One polygon means the region is still shown at frame 3.
		assertEquals(1, channel.countPolygons(3));
	}

	@Test
	public void aGridTurnedAfterwardsDrawsItsCellsAtTheNewAngle() {
		final LazyTextureRegion cell = new LazyTextureRegion(null, 0, 0, 8, 4);
		cell.region = new TextureRegion();
		final AnimationPolygon part = new AnimationPolygon(0, 0, 0, 1, 1, 0, cell);
		// A single frame with one part at the origin and no rotation, so any angle drawn comes
		// from the grid.
		final FrameAnimation anim = new FrameAnimation(new AnimationFrame[] { new AnimationFrame(new AnimationPolygon[] { part }) }, "cell", 0.1f);
		final AnimationGrid grid = new AnimationGrid(anim, new Transform(), new ColorProperty() {
			@Override
			public float getPackedColor() {
				return Color.WHITE_FLOAT_BITS;
			}

			@Override
			public String getName() {
				return "tint";
			}

			@Override
			public Color getValue() {
				return Color.WHITE;
			}
		}, new GridSettings());
		// The transform is applied after the grid is built. Its last argument is the 90 degree
		// turn the draw must pick up.
		grid.applyTransform(0, 0, 1, 1, 90);
		// A one-element array lets the anonymous batch pass the angle back out of the lambda.
		final float[] rotation = new float[1];
		Headless.run(() -> grid.draw(new SpriteBatch() {
			@Override
			public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
					float height, float scaleX, float scaleY, float rot) {
				rotation[0] = rot;
			}
		}));
		assertEquals(90, rotation[0], 0);
	}
}
