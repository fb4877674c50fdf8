/*
 * One shop row in BuyScreen's list. It draws a framed panel with a header strip, the item's
 * blue-side animation, its name, category, price and wrapped description, and an optional buy
 * button. Touches that reach the row drive the button's hover state and progress. Each refresh
 * re-centres everything on the row and advances the button. BuyListener reads the row's item to
 * price the purchase.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.items.Item;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

public final class ItemButton extends ExpandableItem {
	/**
	 * Package-visible so that BuyListener can read the price and hand the item to
	 * BuyScreen.selectedItem.
	 */
	final Item item;
	private final MenuButton buyButton;
	private float x;
	private float y;
	
	public ItemButton(final Item item, final MenuButton buyButton) {
		super(1.0f, 1.0f);
		this.item = item;
		this.buyButton = buyButton;
	}
	
	@Override
	public final void onTouchDown(float x, final float y, final int p, final int b) {
		// A touch inside the button marks it hovered at half progress; a touch anywhere else
		// clears both. Only a press that starts on the button, or is dragged onto it, can arm it.
		if (this.buyButton != null) {
			if (this.buyButton.touch(x, y)) {
				this.buyButton.setProgress(0.5f);
				this.buyButton.setHovered(true);
			}
			else {
				this.buyButton.setProgress(0.0f);
				this.buyButton.setHovered(false);
			}
		}
	}
	
	@Override
	public final void onDragged(final float x, final float y, final int p) {
		// Dragging re-tests the touch every move, so sliding off the button unhovers it and
		// sliding back on rearms it.
		if (this.buyButton != null) {
			if (this.buyButton.touch(x, y)) {
				this.buyButton.setProgress(0.5f);
				this.buyButton.setHovered(true);
			}
			else {
				this.buyButton.setProgress(0.0f);
				this.buyButton.setHovered(false);
			}
		}
	}
	
	@Override
	public final void onTouchUp(final float x, final float y, final int p, final int b) {
		// A release while hovered clears the hover and resets the button. A release after dragging
		// off the button does nothing, because onDragged has already cleared the hover.
		if (this.buyButton != null && this.buyButton.isHovered()) {
			this.buyButton.setHovered(false);
			this.buyButton.setProgress(0.5f);
			this.buyButton.reset();
		}
	}
	
	@Override
	protected final void onHidden() {
	}
	
	@Override
	protected final void render(final SpriteBatch g) {
		// The sprite batch is ended while the shape renderer draws the panel and header, then
		// started again for the sprites and text.
		g.end();
		// The header strip is 25 tall and aligned to the top edge. For example, a row at y 140
		// with height 100 gives a strip from y 215 to 240.
		final float topPos = this.bounds.position.y + this.bounds.height - 25.0f;
		BuyScreen.graphicsContext.shapes.drawRectBounds(this.bounds, StationPopup.panelColor);
		BuyScreen.graphicsContext.shapes.drawRect(this.bounds.position.x, topPos, this.bounds.width, 25.0f, StationPopup.headerColor);
		g.begin();
		if (this.buyButton != null) {
			this.buyButton.draw(0.0f, 0.0f, g);
		}
		// x and y are the row centre set by refresh. In a 440 by 100 row, the text starts 210 left
		// of centre, about 10 in from the left edge, and the icon sits 180 right of centre.
		this.item.getAnimation(Side.Blue).draw(0.0f, this.x + 180.0f, this.y + 10.0f, g);
		this.textRenderer.queueText(this.item.toString(), this.x - 210.0f, this.y + 53.0f, Fonts.defaultFont, StationPopup.titleColor);
		this.textRenderer.queueText(this.item.getCategory(), this.x - 110.0f, this.y + 53.0f, Fonts.defaultFont, StationPopup.descriptionColor);
		this.textRenderer.queueText(Integer.toString(this.item.getPrice()), this.x + 150.0f, this.y + 53.0f, Fonts.defaultFont, StationPopup.titleColor);
		this.textRenderer.queueWrappedText(this.item.getDescription(), this.x - 210.0f, this.y + 31.0f, 360.0f, Fonts.defaultFont, StationPopup.descriptionColor);
	}
	
	@Override
	protected final void refresh() {
		// The centre of the current bounds; render offsets every element from this point.
		this.x = this.bounds.position.x + this.bounds.width * 0.5f;
		this.y = this.bounds.position.y + this.bounds.height * 0.5f;
		if (this.buyButton != null) {
			// The buy button sits 180 right of and 25 below the row centre, so its placement
			// tracks the row bounds on every refresh.
			this.buyButton.setPosition(this.x + 180.0f, this.y - 25.0f);
			// refresh receives no dt, so the button is advanced by the frame delta from
			// Gdx.graphics.
			this.buyButton.update(com.badlogic.gdx.Gdx.graphics.getDeltaTime());
			// Runs the button's action (its highlight) while the button is hovered.
			if (this.buyButton.isHovered() && this.buyButton.action != null) {
				this.buyButton.action.fire();
			}
		}
	}
}
