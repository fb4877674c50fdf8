/*
 * Checks that queued text is drawn only on flush, grouped by font in first-queued order, each in
 * its own tint, and that afterwards font colours are back and the queue is empty.
 */
package fi.braretec.framework.screen;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import fi.braretec.Headless;

public class TextRendererTest {

	@Test
	public void queuedTextIsDrawnOnFlushInItsTintAndTheFontColourIsRestored() {
		Headless.run(() -> {
			StringBuilder drawn = new StringBuilder();
			// Each call of this draw overload records one letter, so "WWR" expects exactly one
			// call per queued text.
			SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(Texture texture, float[] vertices, int offset, int count) {
					// The packed colour of the first vertex tells which text was drawn.
					drawn.append(vertices[offset + 2] == Color.RED.toFloatBits() ? "R" : "W");
				}
			};
			BitmapFont a = new BitmapFont();
			BitmapFont b = new BitmapFont();
			TextRenderer renderer = ExpandableItem.textRenderer;

			renderer.queueText("b", 10, 10, b, null);
			renderer.queueText("a", 10, 30, a, Color.RED);
			renderer.queueWrappedText("b b", 10, 50, 100, b, null);
			assertEquals("", drawn.toString());
			batch.begin();
			renderer.flush(batch);
			batch.end();

			// Grouped by font: the first font queued comes first.
			assertEquals("WWR", drawn.toString());
			assertEquals(Color.WHITE, a.getColor());
			// Called outside begin and end: the emptied queue must not touch the batch at all.
			renderer.flush(batch);
			assertEquals("the queue is emptied", "WWR", drawn.toString());
		});
	}
}
