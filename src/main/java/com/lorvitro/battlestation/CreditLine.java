/*
 * One centred line of wrapped text in the credits scroll list. The constructor measures the text
 * once at a wrap width of 360. refresh takes the centre of the row's current bounds, and render
 * queues the text shifted left by half its measured width so that it sits centred on that point.
 * The touch and hide callbacks do nothing.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.ExpandableItem;

final class CreditLine extends ExpandableItem {
	private final String text;
	private final Color color;
	private final float halfWidth;
	private float textX;
	private float textY;
	final CreditsScreen screen;
	
	public CreditLine(final CreditsScreen screen, final String text, final Color color) {
		super(1.0f, 1.0f);
		this.screen = screen;
		this.text = text;
		this.color = color;
		// Measured with the same 360 wrap width that render passes, so the centring offset matches
		// the text as drawn.
		this.halfWidth = TextSize.measureWrapped(Fonts.defaultFont, text, 360.0f).width / 2.0f;
	}
	
	@Override
	public final void onTouchDown(final float x, final float y, final int p, final int b) {
	}
	
	@Override
	public final void onDragged(final float x, final float y, final int p) {
	}
	
	@Override
	public final void onTouchUp(final float x, final float y, final int p, final int b) {
	}
	
	@Override
	protected final void onHidden() {
	}
	
	@Override
	protected final void render(final SpriteBatch g) {
		// The left edge is the centre minus the half width. For example, a 200-wide text in a row
		// centred at x 235 starts at x 135.
		this.textRenderer.queueWrappedText(this.text, this.textX - this.halfWidth, this.textY, 360.0f, Fonts.defaultFont, this.color);
	}
	
	@Override
	protected final void refresh() {
		// Recomputed whenever refresh runs, so the text follows the row's bounds.
		this.textX = this.bounds.position.x + this.bounds.width / 2.0f;
		this.textY = this.bounds.position.y + this.bounds.height / 2.0f;
	}
}
