/*
 * A clickable menu box that draws a tinted nine-patch frame sized around its label, with the text
 * centred on a given point. The constructor picks a target colour from the label, compared
 * ignoring case. setLabel measures the text to derive both the hit bounds and the frame size, and
 * updateBounds reruns that measurement. Each update eases fillColor, the colour actually drawn,
 * towards the target colour. setPosition keeps the stored centre and the frame offset in step with
 * the base position.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.PatchFrame;
import fi.braretec.framework.screen.ScreenItem;

public final class MenuButton extends ScreenItem {
	private final PatchFrame ninePatch;
	private float centerX;
	private float centerY;
	private static final Color accentColor = makeColor(25, 171, 224, 255);
	/**
	 * Instances point textShadow at this shared object rather than copying it, so changing its
	 * channels would affect every button.
	 */
	private static final Color shadowColor = makeColor(0, 0, 0, 170);
	private String text;
	private float textWidth;
	private float textHeight;
	private Color textShadow;
	private final BitmapFont font;
	/**
	 * Target colour that fillColor eases towards.
	 */
	private Color color;
	/**
	 * Colour actually drawn. It starts as a copy of color, so easing it never changes the target
	 * object.
	 */
	Color fillColor;

	/**
	 * Divides each channel by 256, so 128 gives 0.5 and 255 gives about 0.996.
	 */
	public static Color makeColor(final int n, final int n2, final int n3, final int n4) {
		return new Color(n / 256.0f, n2 / 256.0f, n3 / 256.0f, n4 / 256.0f);
	}

	/**
	 * The button is centred on x, y; setPosition moves that centre.
	 */
	public MenuButton(final float x, final float y, final String label) {
		super(x, y, "uiBoxCorner");
		this.color = makeColor(76, 186, 255, 255);
		this.textShadow = MenuButton.shadowColor;
		this.font = Fonts.defaultFont;
		this.centerX = x;
		this.centerY = y;
		this.setResetTime(0.3f);
		this.ninePatch = new PatchFrame("ninePatchButton", 12, 12, 12, 12);
		this.ninePatch.setOffset((int) x, (int) y);
		// Must run after centerX/centerY and ninePatch are set, because setLabel builds the bounds
		// from the centre and resizes the frame.
		this.setLabel(label);
		// Labels that match no branch keep the default colour set above.
		if (label.equalsIgnoreCase("close")) {
			this.color = makeColor(204, 53, 23, 255);
		} else if (label.equalsIgnoreCase("tactics")) {
			this.color = makeColor(224, 114, 25, 255);
		} else if (label.equalsIgnoreCase("play")) {
			// keeps the default color
		} else if (label.equalsIgnoreCase("upgrade")) {
			this.color = makeColor(150, 182, 22, 255);
		} else if (label.equalsIgnoreCase("leaderboard") || label.equalsIgnoreCase("achievements") || label.equalsIgnoreCase("begin")) {
			this.color = makeColor(224, 114, 25, 255);
		} else if (label.equalsIgnoreCase("token")) {
			this.color = makeColor(204, 53, 23, 255);
		} else if (label.equalsIgnoreCase("unlock") || label.equalsIgnoreCase("free")) {
			this.color = makeColor(224, 114, 25, 255);
		} else {
			// b marks the settings-style labels, which get the same red as "close".
			boolean b = false;
			if (label.equalsIgnoreCase("credits")) {
				b = true;
			} else if (label.equalsIgnoreCase("sound on")) {
				b = true;
			} else if (label.equalsIgnoreCase("sound off")) {
				b = true;
			} else if (label.equalsIgnoreCase("music on")) {
				b = true;
			} else if (label.equalsIgnoreCase("music off")) {
				b = true;
			}
			if (b) {
				this.color = makeColor(204, 53, 23, 255);
			}
		}
		// This is a copy, not a shared reference, so the per-frame easing in update mutates only
		// fillColor.
		this.fillColor = new Color(this.color);
		this.action = new ColorResetAction(this);
	}

	/**
	 * Scale requests are ignored, so the size always follows the text measurement.
	 */
	@Override
	public final void setScale(final float n, final float n2) {
	}

	@Override
	protected final void updateBounds() {
		this.setLabel(this.text);
	}

	/**
	 * The frame is the text size plus 25 wide and 20 high, and the bounds add 5 more on each side.
	 * Example: 100x20 text centred at (240, 400) gives a 125x40 frame and bounds at (172.5, 375)
	 * sized 135x50.
	 */
	private void setLabel(final String text) {
		this.text = text;
		final TextSize measure = TextSize.measure(this.font, this.text);
		this.textWidth = measure.width;
		this.textHeight = measure.height;
		final float n = this.textWidth + 25.0f;
		final float n2 = this.textHeight + 20.0f;
		this.bounds = new Rectangle(this.centerX - n / 2.0f - 5.0f, this.centerY - n2 / 2.0f - 5.0f, n + 10.0f, n2 + 10.0f);
		this.ninePatch.setSize((int) n, (int) n2);
	}

	/**
	 * Storing the centre here means a later setLabel or updateBounds rebuilds the bounds around
	 * the new point.
	 */
	@Override
	public final void setPosition(final float n, final float n2) {
		super.setPosition(n, n2);
		this.centerX = n;
		this.centerY = n2;
		this.ninePatch.setOffset((int) n, (int) n2);
	}

	@Override
	public final void update(final float n) {
		super.update(n);
		// eases the drawn color towards the target color
		this.fillColor.r += (this.color.r - this.fillColor.r) * n * 3.0f;
		this.fillColor.g += (this.color.g - this.fillColor.g) * n * 3.0f;
		this.fillColor.b += (this.color.b - this.fillColor.b) * n * 3.0f;
		this.fillColor.a += (this.color.a - this.fillColor.a) * n * 3.0f;
	}

	@Override
	public final void unload() {
		super.unload();
	}

	@Override
	public final void draw(final float n, final float n2, final SpriteBatch spriteBatch) {
		if (this.visible) {
			if (this.animation == null) {
				this.loadAnimation();
			}
			this.ninePatch.markDirty();
			final float n3 = this.textWidth / 2.0f;
			final float n4 = this.textHeight / 2.0f;
			// The batch is tinted only for the frame and set back to white afterwards, so later
			// sprites are not tinted.
			spriteBatch.setColor(this.fillColor);
			this.ninePatch.draw(spriteBatch);
			spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			this.font.setColor(this.textShadow);
			// The text starts half its width left of the position. Because BitmapFont draws
			// downward from y, y is raised by half the text height plus 7 to centre it vertically.
			this.font.draw(spriteBatch, this.text, this.position.x - n3, n4 + this.position.y + 7.0f);
			// The font is the shared default font, so its colour is restored to white for other
			// users.
			this.font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	/**
	 * This sets the frame size directly, but the next setLabel or updateBounds replaces it with
	 * the measured size.
	 */
	public final void resize(final float n, final float n2) {
		this.ninePatch.setSize((int) n, (int) n2);
		this.setPosition(this.position.x, this.position.y);
	}

	/**
	 * Red, green and blue jump to the new colour at once, while alpha still eases in update. The
	 * passed Color is kept by reference as the new target.
	 */
	public final void setColor(final Color color) {
		this.color = color;
		this.fillColor.r = color.r;
		this.fillColor.g = color.g;
		this.fillColor.b = color.b;
	}

	/**
	 * Width and height come from the frame's view size, which is 10 smaller than the bounds in
	 * each direction.
	 */
	public final float getWidth() {
		return this.ninePatch.getViewWidth();
	}

	public final float getHeight() {
		return this.ninePatch.getViewHeight();
	}
}
