/*
 * Pooled record of one queued string with its font, tint, position and wrap width; entries order
 * by layer, which TextRenderer sets to the font's index.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

final class TextEntry implements Comparable {
	float x;
	float y;
	BitmapFont font;
	Color tint;
	String text;
	int layer;
	boolean wrapped;
	float width;

	private TextEntry() {
		super();
	}

	TextEntry(byte b) {
		this();
	}

	@Override
	public final int compareTo(Object o) {
		final TextEntry type = (TextEntry) o;
		if (type.layer > layer) {
			return -1;
		} else if (type.layer < layer) {
			return 1;
		}
		return 0;
	}

}
