/*
 * Level-select row for one level in normal or endless form. It shows a label, the best score or
 * "Locked", and a half-scale button. refreshButton reads the unlock flags from the profile and
 * builds either a "play" button with LevelPlayAction or a tinted "locked" button with
 * LevelTokenAction. The touch callbacks set the button's hover, and refresh places the button 130
 * to the right of the row centre and fires its action while it is hovered.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

final class LevelButton extends ExpandableItem {
	final SelectLevelPopup popup;
	final Wave.Level level;
	final boolean endless;
	private float centerX;
	private float centerY;
	private MenuButton button;
	private boolean unlocked;
	private final SelectLevelPopup.IAP iap;
	private final String label;
	private final String bestText;
	/**
	 * Color used for both the label and the best-score or "Locked" line.
	 */
	private final Color color2;
	
	public LevelButton(SelectLevelPopup popup, Wave.Level level, boolean endless, SelectLevelPopup.IAP iap, int highScore, Color color2) {
		super(1, 1);
		this.popup = popup;
		this.level = level;
		this.endless = endless;
		this.iap = iap;
		if (endless) {
			this.label = level.toString() + " endless";
		}
		else {
			this.label = level.toString();
		}
		this.color2 = color2;
		// Built once from the highScore passed in, so a later score doesn't change it.
		this.bestText = "Best: " + highScore;
		// refreshButton must run before setScale, since it is what creates the button.
		refreshButton();
		button.setScale(0.5f, 0.5f);
	}
	
	/**
	 * Each call builds a new button, so calling it after the profile changes switches between play
	 * and locked.
	 */
	public void refreshButton() {
		// Any level other than Level1 and Level2 falls through the switch and stays locked.
		unlocked = false;
		switch (level) {
		case Level1:
			// Normal Level1 is always open, while endless Level1 needs u1e equal to 1.
			if (!endless) {
				unlocked = true;
			}
			else {
				unlocked = Battlestation.profile.u1e == 1 ? true : false;
			}
			break;
			
		case Level2:
			if (!endless) {
				// Level2 needs u2, or u2e for endless, to equal exactly 1; any other value counts
				// as locked.
				unlocked = Battlestation.profile.u2 == 1 ? true : false;	
			}
			else {
				unlocked = Battlestation.profile.u2e == 1 ? true : false;
			}
			break;	
			
		}
		
		if (unlocked) {
			button = new MenuButton(0, 0, "play");
			button.setListener(new LevelPlayAction(this));
		}
		else {
			button = new MenuButton(0, 0, "locked");
			button.setListener(new LevelTokenAction(this));
			button.setColor(MenuButton.makeColor(204, 53, 23, 150));
		}
		
		button.setScale(0.5f, 0.5f);
		
	}

	@Override
	public void onTouchDown(float x, float y, int pointer, int button) {
		if (this.button != null) {
			if (this.button.touch(x, y)) {
				this.button.setProgress(0.5f);
				this.button.setHovered(true);
			}
			else {
				this.button.setProgress(0.0f);
				this.button.setHovered(false);
			}
		}
	}

	@Override
	public void onDragged(float x, float y, int pointer) {
		if (this.button != null) {
			if (this.button.touch(x, y)) {
				this.button.setProgress(0.5f);
				this.button.setHovered(true);
			}
			else {
				this.button.setProgress(0.0f);
				this.button.setHovered(false);
			}		
		}
	}

	@Override
	public void onTouchUp(float x, float y, int pointer, int button) {
		if (this.button != null) {
			if (this.button.isHovered()) {
				this.button.setHovered(false);
				this.button.setProgress(0.5f);
				this.button.reset();			
			}
		}
	}
	
	@Override
	protected void onHidden() {
	}

	@Override
	protected void render(SpriteBatch batch) {		
		batch.end();
		
		SelectLevelPopup.graphicsContext.shapes.drawRectBounds(this.bounds, StationPopup.borderColor);
		
		batch.begin();
		
		if (button != null) {		
			button.draw(0, 0, batch);
		}
		
		textRenderer.queueText(label, centerX - 150.0f, centerY + 30.0f, Fonts.defaultFont, color2);
		if (unlocked) {
			textRenderer.queueText(bestText, centerX - 150.0f, centerY + 5.0f, Fonts.defaultFont, color2);
		}
		else {
			textRenderer.queueText("Locked", centerX - 150.0f, centerY + 5.0f, Fonts.defaultFont, color2);
		}
				
	}

	@Override
	protected void refresh() {
		centerX = this.bounds.position.x + this.bounds.width / 2;
		centerY = this.bounds.position.y + this.bounds.height / 2;
		button.setPosition(centerX +  130.0f, centerY);
		button.update(Gdx.graphics.getDeltaTime());
		
		if (button.isHovered()) {
			if (button.action != null) {
				button.action.fire();
			}
		}
			
	}

}
