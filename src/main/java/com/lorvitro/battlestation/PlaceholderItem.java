/*
 * An ExpandableItem whose touch, hide, render and refresh hooks are all empty. In a list it takes
 * up a place but draws nothing and ignores input. Its only state is its SelectLevelPopup
 * reference.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.screen.ExpandableItem;

final class PlaceholderItem extends ExpandableItem {
	final SelectLevelPopup popup;
	
	public PlaceholderItem(SelectLevelPopup popup) {
		super(1, 1);
		this.popup = popup;
	}

	@Override
	public void onTouchDown(float x, float y, int pointer, int button) {
	}

	@Override
	public void onDragged(float x, float y, int pointer) {
	}

	@Override
	public void onTouchUp(float x, float y, int pointer, int button) {
	}
	
	@Override
	protected void onHidden() {
	}

	@Override
	protected void render(SpriteBatch batch) {
	}

	@Override
	protected void refresh() {
	}

}
