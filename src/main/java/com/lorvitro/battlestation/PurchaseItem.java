/*
 * List item for a purchase row in the level-select popup: a background rectangle, an optional
 * MenuButton and wrapped text. Touch callbacks track whether a touch is over the button, and
 * refresh positions the button from the item's bounds and fires its action while it is hovered.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

final class PurchaseItem extends ExpandableItem {

	public PurchaseItem(SelectLevelPopup selectlevelpopup) {
		super(1.0F, 1.0F);
	}

	@Override
	public final void onTouchDown(float f, float f1, int i, int j) {
		// A touch or drag over the button marks it hovered at half progress, and leaving it clears
		// both, so a press can be cancelled by sliding off.
		if (button != null)
			if (button.touch(f, f1)) {
				button.setProgress(0.5F);
				button.setHovered(true);
			} else {
				button.setProgress(0.0F);
				button.setHovered(false);
			}
	}

	@Override
	public final void onDragged(float f, float f1, int i) {
		if (button != null)
			if (button.touch(f, f1)) {
				button.setProgress(0.5F);
				button.setHovered(true);
			} else {
				button.setProgress(0.0F);
				button.setHovered(false);
			}
	}

	@Override
	public final void onTouchUp(float f, float f1, int i, int j) {
		// Releasing over the button clears its hover and resets it; the action itself fires only
		// from refresh.
		if (button != null && button.isHovered()) {
			button.setHovered(false);
			button.setProgress(0.5F);
			button.reset();
		}
	}

	@Override
	protected final void onHidden() {
	}

	@Override
	protected final void render(SpriteBatch spritebatch) {
		// The sprite batch is ended so the shape renderer can draw the rectangle, then restarted
		// for the button and text.
		spritebatch.end();
		SelectLevelPopup.graphicsContext.shapes.drawRectBounds(bounds, StationPopup.backgroundColor);
		spritebatch.begin();
		if (button != null)
			button.draw(0.0F, 0.0F, spritebatch);
		textRenderer.queueWrappedText(text, -150F + textX, 30F + textY, textWidth,
				Fonts.defaultFont, textColor);
	}

	@Override
	protected final void refresh() {
		// The anchor is the item's centre; the button sits 130 to its right and the text starts
		// 150 to its left.
		textX = bounds.position.x + bounds.width / 2.0F;
		textY = bounds.position.y + bounds.height / 2.0F;
		button.setPosition(130F + textX, textY);
		button.update(Gdx.graphics.getDeltaTime());
		// The action fires on each refresh in which the button is hovered and has an action.
		if (button.isHovered() && button.action != null)
			button.action.fire();
	}

	private MenuButton button;
	private float textX;
	private float textY;
	private float textWidth;
	private String text;
	private Color textColor;
}
