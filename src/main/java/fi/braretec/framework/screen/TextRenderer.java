/*
 * Batches text drawing between flushes. Each queue call takes a pooled TextEntry, fills it in and
 * tags it with its font's index in a per-flush font list. flush sorts the entries by that index,
 * so text sharing a font is drawn together, in order of the fonts' first use. Each entry's tint is
 * applied to its font only for its own draw, and then the font colour is restored. flush releases
 * every entry to the pool and forgets the font list, so each frame starts empty.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.PooledList;

public final class TextRenderer {
	private final Array<BitmapFont> fonts;
	private final PooledList<TextEntry> pool;
	private final Color last = new Color();

	public TextRenderer() {
		super();
		fonts = new Array<BitmapFont>(10);
		pool = new PooledList<TextEntry>(false, 100, new TextEntryFactory(this));
	}

	public final void queueWrappedText(final String a, final float x, final float y, final float t, final BitmapFont f, final Color c) {
		// Null text is ignored and takes no entry.
		if (a != null) {
			final TextEntry tem = pool.obtain();
			tem.x = x;
			tem.y = y;
			tem.text = a;
			tem.font = f;
			tem.tint = c;
			tem.wrapped = true;
			tem.width = t;
			if (!fonts.contains(f, true)) {
				fonts.add(f);
			}
			tem.layer = fonts.indexOf(f, true);
		}
	}

	public final void queueText(final String a, final float x, final float y, final BitmapFont f, final Color c) {
		if (a != null) {
			final TextEntry tem = pool.obtain();
			tem.x = x;
			tem.y = y;
			tem.text = a;
			tem.font = f;
			tem.tint = c;
			tem.wrapped = false;
			if (!fonts.contains(f, true)) {
				fonts.add(f);
			}
			tem.layer = fonts.indexOf(f, true);
		}
	}

	public final void flush(final SpriteBatch sb) {
		Array<TextEntry> items = pool.getItems();
		items.sort();
		for (TextEntry item : pool) {
			last.set(item.font.getColor());
			if (item.tint != null) {
				item.font.setColor(item.tint);
			}
			if (item.wrapped) {
				// Wrapped text uses the queued width as target width, alignment 8 and wrapping on.
				item.font.draw(sb, item.text, item.x, item.y, item.width, 8, true);
			} else {
				item.font.draw(sb, item.text, item.x, item.y);
			}
			if (item.tint != null) {
				item.font.setColor(last);
			}
			// References are cleared before the entry returns to the pool, so pooled entries keep
			// no fonts, colours or strings.
			item.font = null;
			item.tint = null;
			item.text = null;
		}
		pool.freeAll();
		fonts.clear();
	}

}
