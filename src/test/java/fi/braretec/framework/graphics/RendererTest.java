/*
 * Two headless checks: a world renderer drives the GUI renderer's shared batch and its blend
 * settings, and wrapped text measures taller than the lines it wraps into.
 */
package fi.braretec.framework.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.GL20;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.library.AssetLibraryTest;
import fi.braretec.framework.library.TextSize;

public class RendererTest {

	@Test
	public void worldRendererBeginsAndEndsTheSharedBatchAroundItsDraws() {
		Headless.run(() -> {
			// These settings are static and stay set for later tests.
			Settings.width = 480;
			Settings.height = 800;
			AssetLibraryTest.loadTestLibrary();
			final GuiRenderer gui = new GuiRenderer();
			final ViewportRenderer renderer = new AnimationRenderer();
			renderer.begin();
			// Beginning the AnimationRenderer opens gui's batch, which shows the two share one
			// batch.
			assertTrue(gui.batch.isDrawing());
			renderer.draw(Game.library.getAnimation("box"), 0, 240, 400);
			renderer.end();
			assertFalse(gui.batch.isDrawing());
			// premultiplied blending, then back to the default
			renderer.setBlend(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
			assertEquals(GL20.GL_ONE, gui.batch.getBlendSrcFunc());
			// Put back to normal alpha blending so later draws on the shared batch are not
			// premultiplied.
			renderer.setBlend(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		});
	}

	@Test
	public void wrappedTextIsMeasuredOverSeveralLines() {
		Headless.run(() -> {
			Fonts.reset();
			final String text = "a b c d e f g h i j k l";
			final float width = TextSize.measure(Fonts.defaultFont, text).width;
			final float height = TextSize.measure(Fonts.defaultFont, text).height;
			// Wrapping at a third of the one-line width forces at least three lines, so the height
			// must exceed two line heights.
			final TextSize wrapped = TextSize.measureWrapped(Fonts.defaultFont, text, width / 3);
			assertTrue(wrapped.width <= width / 3);
			assertTrue(wrapped.height > 2 * height);
		});
	}
}
