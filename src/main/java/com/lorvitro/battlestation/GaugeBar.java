/*
 * Holds one horizontal bar of the status panel, either hull or shield, and draws it as a filled
 * rectangle whose width is the fill percent.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.graphics.ShapeRenderer;

final class GaugeBar {
	
	
	
	/**
	 * Set only by setValue: 26 for shields and 25 for hull.
	 */
	private float barHeight;
	
	
	//	Values
	private boolean isShieldBar;
	private Color color;
	/**
	 * Used directly as the drawn width, so a full bar is 100 units wide.
	 */
	private float percent;
	
	
	//	Constructor
	public GaugeBar(BattleStationScreen screen, boolean isShieldBar) {
		this.screen = screen;
		this.isShieldBar = isShieldBar;
		if (isShieldBar) {
			color = new Color(0.003921569f, 0.003921569f, 0.003921569f, 1.0f);
		} else {
			color = new Color(0.003921569f, 0.003921569f, 0.003921569f, 1.0f);
		}
	}
	
	
	//	Public methods
	
	public final void setValue(int value, int maxValue) {
		// Color and height are chosen on every call, so the bar takes its real look from the first
		// setValue.
		if (isShieldBar) {
			color = new Color(0.05882353f, 0.5176471f, 0.87058824f, 0.7f);
			barHeight = 26;
		} else {
			color = new Color(0.79607844f, 0.4509804f, 0.078431375f, 0.7f);
			barHeight = 25;
		}
		// A zero maximum gives an empty bar instead of a division by zero.
		if (maxValue == 0) {
			percent = 0;
		} else {
			// For example 75 of 300 gives 25, so the bar is 25 units wide.
			percent = ((float) value / maxValue) * 100;
		}
	}

	public final void draw(ShapeRenderer renderer, float x, float y) {
		// The bar is centered vertically on y.
		renderer.appendRect(x, y - (barHeight / 2), percent, barHeight, color);
	}
	
	
	//	References
	
	final BattleStationScreen screen;


}
