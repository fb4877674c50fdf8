/*
 * Two teams, each with fighter, bolt and afterburner colours. These stay null until initColors
 * runs, which PlayScreen calls on every show.
 */
package com.lorvitro.battlestation.ai;

import com.badlogic.gdx.graphics.Color;

public enum Side {
	Red,
	Blue;
	
	public Color fighter;
	public Color bolt;
	public Color afterburner;
	
	public static void initColors() {
		Blue.fighter = makeColor(0, 0, 256, 256);
		Blue.bolt = makeColor(34, 78, 219, 256);
		Blue.afterburner = makeColor(0, 0, 256, 256);
		
		Red.fighter = makeColor(256, 0, 0, 256);
		Red.bolt = makeColor(219, 78, 34, 256);
		Red.afterburner = makeColor(256, 0, 0, 256);
	}
	
	/**
	 * Divides by 256, so 256 maps to exactly 1.0.
	 */
	public static Color makeColor(int red, int green, int blue, int alpha) {
		return new Color(red / 256f, green / 256f, blue / 256f, alpha / 256f);
	}
}
