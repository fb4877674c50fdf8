package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.library.TextSize;

/**
 * Two labels on one row, the right one placed so that its text ends at x plus width.
 */
public final class LabelPair {
	private final String left;
	private final String right;
	private float textWidth;
	private float x;
	private float y;
	private float width;
	
	public LabelPair(String left, String right, float x, float y, float width) {
		this.left = left;
		this.right = right;
		this.x = x;
		this.y = y;
		this.width = width;
	}
	
	public void draw(SpriteBatch batch, BitmapFont font) {
		// The width is measured once, on first draw, with whatever font is passed then; zero
		// doubles as the not-yet-measured marker.
		if (textWidth == 0) {
			textWidth = TextSize.measure(font, right).width;
		}
		font.draw(batch, left, x, y);
		// The whole measured width is subtracted, so the right text ends at x plus width.
		font.draw(batch, right, x + width - textWidth, y);		
	}
}
