/*
 * Level-select row offering the "Unlock all" bundle: a label, a price line and an "unlock" button
 * wired to UnlockAllListener. Touch callbacks track whether a touch is over the button, refresh
 * places the button from the row's bounds and fires its action while hovered, and render draws the
 * background rectangle, the button and the two text lines.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

final class UnlockAllItem extends ExpandableItem {

	final SelectLevelPopup owner;
	private String label;
	private Color labelColor;
	private float labelX;
	private float labelY;
	private MenuButton unlockButton;

	public UnlockAllItem(SelectLevelPopup selectlevelpopup) {
		super(1.0F, 1.0F);
		owner = selectlevelpopup;
		label = "Unlock all";
		labelColor = StationPopup.highlightColor;
		unlockButton = new MenuButton(0.0F, 0.0F, "unlock");
		// The listener gets both this item and the popup; the button is drawn at half scale.
		unlockButton.setListener(new UnlockAllListener(this, selectlevelpopup));
		unlockButton.setScale(0.5F, 0.5F);
	}

	@Override
	public final void onTouchDown(float f, float f1, int i, int j) {
		// A touch over the button marks it hovered at half progress; a touch elsewhere clears
		// both, so dragging off cancels the press.
		if (unlockButton != null)
			if (unlockButton.touch(f, f1)) {
				unlockButton.setProgress(0.5F);
				unlockButton.setHovered(true);
			} else {
				unlockButton.setProgress(0.0F);
				unlockButton.setHovered(false);
			}
	}

	@Override
	public final void onDragged(float f, float f1, int i) {
		if (unlockButton != null)
			if (unlockButton.touch(f, f1)) {
				unlockButton.setProgress(0.5F);
				unlockButton.setHovered(true);
			} else {
				unlockButton.setProgress(0.0F);
				unlockButton.setHovered(false);
			}
	}

	@Override
	public final void onTouchUp(float f, float f1, int i, int j) {
		// Release clears hover and resets the button; the purchase itself is triggered from
		// refresh, not here.
		if (unlockButton != null && unlockButton.isHovered()) {
			unlockButton.setHovered(false);
			unlockButton.setProgress(0.5F);
			unlockButton.reset();
		}
	}

	@Override
	protected final void onHidden() {
	}

	@Override
	protected final void render(SpriteBatch spritebatch) {
		// Ending the sprite batch lets the shape renderer draw the row background before sprites
		// resume.
		spritebatch.end();
		SelectLevelPopup.graphicsContext.shapes.drawRectBounds(bounds,
				StationPopup.backgroundColor);
		spritebatch.begin();
		if (unlockButton != null)
			unlockButton.draw(0.0F, 0.0F, spritebatch);
		// With bounds at x 0 and width 480, labelX is 240, so the text starts at x 90 while the
		// button sits at 370.
		textRenderer.queueText(label, -150F + labelX, 30F + labelY,
				Fonts.defaultFont, labelColor);
		// The price comes from the bundle IAP entry on each render.
		textRenderer.queueText((new StringBuilder("price ")).append(SelectLevelPopup.IAP.l1and2bundle.getPrice()).toString(),
				-150F + labelX, 5F + labelY, Fonts.defaultFont,
				BattleStationScreen.bgColor);
	}

	@Override
	protected final void refresh() {
		// The row centre is recomputed on every refresh so the button follows the row's bounds as
		// they change.
		labelX = bounds.position.x + bounds.width / 2.0F;
		labelY = bounds.position.y + bounds.height / 2.0F;
		unlockButton.setPosition(130F + labelX, labelY);
		unlockButton.update(Gdx.graphics.getDeltaTime());
		// The action fires on each refresh in which the button is hovered and has an action.
		if (unlockButton.isHovered() && unlockButton.action != null)
			unlockButton.action.fire();
	}
}
