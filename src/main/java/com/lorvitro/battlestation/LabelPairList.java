/*
 * Holds LabelPair rows keyed by their left text and draws them all with one shared font. Adding a
 * second pair with the same left text replaces the first. drawAll draws in HashMap order, which is
 * unspecified.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;

public final class LabelPairList {
	private final BitmapFont font;
	private final HashMap<String, LabelPair> labels = new HashMap<String, LabelPair>();
	
	public LabelPairList(BitmapFont font) {
		this.font = font;
	}
	
	public void add(String left, String right, float x, float y, float width) {
		LabelPair pair = new LabelPair(left, right, 180, y, 160);
		labels.put(left, pair);
	}
	
	public void drawAll(SpriteBatch batch) {
		for (LabelPair pair : labels.values()) {
			pair.draw(batch, font);
		}
	}

}
