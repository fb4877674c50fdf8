/*
 * Appends rectangles to a ShapeRenderer at the given point plus this layer's offset, and only when
 * filled: first one built from endX and endY in the outline colour if outlined, then one built
 * from startX and startY in the fill colour.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.graphics.ShapeRenderer;

public final class ShapeLayer {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	private Color fillColor;
	private Color outlineColor;
	private float offsetY;
	private float offsetX;
	private boolean filled;
	private boolean outlined;

	public final void draw(final ShapeRenderer shape, final float fx, final float fy) {
		if (filled) {
			final float x = fx + offsetX;
			final float y = fy + offsetY;
			if (outlined) {
				shape.appendRect(x, y, endX, endY, outlineColor);
			}
			shape.appendRect(x, y, startX, startY, fillColor);
		}
	}
}
