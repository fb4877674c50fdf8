/*
 * Draws a rectangle in one color with a corner sprite at each of its four corners. The sprites
 * come from the library animation "uiBoxCorner". The caller must pass a sprite batch that has
 * already begun. drawBox ends it so the shape renderer can draw the rectangle with GL blending,
 * then begins it again for the sprites. It returns the batch still begun, with its tint reset to
 * opaque white.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.GuiRenderer;

public final class CornerBox
{
	private final Rectangle bounds;
	private final Color color;
	private final FrameAnimation cornerAnim;

	public CornerBox(final Rectangle bounds, final Color color) {
		// The animation is fetched once per box and drawn at frame time 0, so the corners never
		// animate.
		this.cornerAnim = Game.library.getAnimation("uiBoxCorner");
		this.bounds = bounds;
		this.color = color;
	}

	public final void drawBox(final SpriteBatch batch) {
		// The shape renderer and the sprite batch cannot be active at the same time, so the batch
		// is closed before the rectangle and reopened after it.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		GuiRenderer.instance.shapes.drawRect(this.bounds.position.x, this.bounds.position.y, this.bounds.width, this.bounds.height, this.color);
		batch.begin();
		batch.setColor(Color.WHITE);
		// One mirrored corner sprite per box corner
		this.cornerAnim.draw(0.0f, this.bounds.position.x + 10.0f, this.bounds.position.y + 10.0f, 1.0f, -1.0f, 0.0f, batch);
		this.cornerAnim.draw(0.0f, this.bounds.position.x + this.bounds.width - 10.0f, this.bounds.position.y + 10.0f, -1.0f, -1.0f, 0.0f, batch);
		this.cornerAnim.draw(0.0f, this.bounds.position.x + this.bounds.width - 10.0f, this.bounds.position.y + this.bounds.height - 10.0f, -1.0f, 1.0f, 0.0f, batch);
		this.cornerAnim.draw(0.0f, this.bounds.position.x + 10.0f, this.bounds.position.y + this.bounds.height - 10.0f, 1.0f, 1.0f, 0.0f, batch);
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
