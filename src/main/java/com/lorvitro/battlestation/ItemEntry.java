/*
 * Scroll-list row for one station weapon. It shows the weapon's name and target strategy, fighter
 * count and autolaunch state for hangars, and a half-scale Change button. refresh works out the
 * row centre from bounds, places the button and updates it. The touch callbacks set the button's
 * hovered flag and progress, and refresh fires the button's action while the button reports
 * hovered. render draws the border and header with the shared shape renderer while the batch is
 * ended, then queues text relative to the centre.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.TargetStrategy;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

final class ItemEntry extends ExpandableItem {
	final StationPopup popup;
	final Weapon item;
	private final String label;
	private float x;
	private float y;
	private final MenuButton changeButton;
	
	public ItemEntry(StationPopup popup, Weapon item) {
		super(1, 1);
		this.popup = popup;
		this.item = item;
		// The label is taken once from item.getItem(), which must be non-null here.
		this.label = this.item.getItem().toString();
		changeButton = new MenuButton(0, 0, "Change");
		// The listener gets this entry and reads the popup and weapon from it.
		changeButton.setListener(new ItemChangeAction(this, popup));
		changeButton.setScale(0.5f, 0.5f);
	}

	@Override
	public void onTouchDown(float x, float y, int pointer, int button) {
		// The button counts as hovered only while the touch is on it. onDragged repeats this
		// check, so sliding off the button clears the hover.
		if (this.changeButton.touch(x, y)) {
			this.changeButton.setProgress(0.5f);
			this.changeButton.setHovered(true);
		}
		else {
			this.changeButton.setProgress(0.0f);
			this.changeButton.setHovered(false);
		}
	}

	@Override
	public void onDragged(float x, float y, int pointer) {
		if (this.changeButton.touch(x, y)) {
			this.changeButton.setProgress(0.5f);
			this.changeButton.setHovered(true);
		}
		else {
			this.changeButton.setProgress(0.0f);
			this.changeButton.setHovered(false);
		}
				
	}

	@Override
	public void onTouchUp(float x, float y, int pointer, int button) {
		// Releasing clears the hover, so refresh stops firing the action.
		if (this.changeButton.isHovered()) {
			this.changeButton.setHovered(false);
			this.changeButton.setProgress(0.5f);
			this.changeButton.reset();			
		}
	}
	
	@Override
	protected void onHidden() {
	}

	@Override
	protected void render(SpriteBatch batch) {
		// The batch is ended while the shapes draw and begun again afterwards, so shapes are never
		// drawn inside a batch pass.
		batch.end();
		// Bottom edge of a 30-unit header band along the top of the bounds.
		float headerY = this.bounds.position.y+ this.bounds.height - 30.0f;
		
		StationPopup.graphicsContext.shapes.drawRectBounds(this.bounds, StationPopup.borderColor);
		
		StationPopup.graphicsContext.shapes.drawRect(this.bounds.position.x, headerY, this.bounds.width, 30, StationPopup.headerColor);
		
		batch.begin();
		
		changeButton.draw(0, 0, batch);

		// Text is placed from the centre that the last refresh computed: 170 to the left and 50
		// above.
		float rX = x - 170, rY = y + 50;
		TargetStrategy strategy = item.getStrategy();
		
		textRenderer.queueText(label, rX, rY, Fonts.defaultFont, StationPopup.titleColor);
		if (item.getItem() == Item.Hangar) {
			// The cast relies on every weapon of kind Hangar being a HangarWeapon.
			HangarWeapon hangar = (HangarWeapon)item;
			float xVal = 100;

			textRenderer.queueText("Fighters ", rX + xVal, rY, Fonts.defaultFont, StationPopup.labelColor);			
			// Shows fighters left over the maximum, for example "3/6".
			textRenderer.queueText(hangar.getFightersLeft() + "/" + hangar.getMaxFighters(), rX + xVal + 150, rY, Fonts.defaultFont, StationPopup.labelColor);			
			
			float yVal = -25;
			
			textRenderer.queueText("Autolaunch:", rX, rY + yVal, Fonts.defaultFont, StationPopup.labelColor);
			String v = hangar.autoLaunch == true ? "On" : "Off";			
			textRenderer.queueText(v, rX + 150, rY + yVal, Fonts.defaultFont, StationPopup.valueColor);
			
			yVal = -45;
			textRenderer.queueText("Attack:", rX, rY + yVal, Fonts.defaultFont, StationPopup.labelColor);			
			textRenderer.queueText(strategy.shipPriority.toString(), rX + 100, rY + yVal, Fonts.defaultFont, StationPopup.valueColor);
			
			yVal = -65;			
			textRenderer.queueText("Target:", rX, rY + yVal, Fonts.defaultFont, StationPopup.labelColor);			
			textRenderer.queueText(strategy.attackPriority.toString(), rX + 100, rY + yVal, Fonts.defaultFont, StationPopup.valueColor);			
		}
		else {
			float xVal = 100;
			float yVal = -25;			
			textRenderer.queueText("Attack:", rX, rY + yVal, Fonts.defaultFont, StationPopup.labelColor);
			
			textRenderer.queueText(strategy.shipPriority.toString(), rX + xVal, rY + yVal, Fonts.defaultFont, StationPopup.valueColor);
			yVal = -50;			
			textRenderer.queueText("Target:", rX, rY + yVal, Fonts.defaultFont, StationPopup.labelColor);
			
			textRenderer.queueText(strategy.attackPriority.toString(), rX + xVal, rY + yVal, Fonts.defaultFont, StationPopup.valueColor);			
		}
	}

	@Override
	protected void refresh() {
		x = this.bounds.position.x + this.bounds.width * 0.5f;
		y = this.bounds.position.y + this.bounds.height * 0.5f;
		
		// The button sits 120 to the right of the centre and 25 below it, and is updated with the
		// frame's delta time.
		changeButton.setPosition(x + 120, y - 25.0f);
		changeButton.update(Gdx.graphics.getDeltaTime());
		
		if (changeButton.isHovered()) {
			if (changeButton.action != null) {
				changeButton.action.fire();
			}
		}
	}
}
