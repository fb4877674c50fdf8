/*
 * Tactical command tab that lists each station weapon, except shields and repair units, as an
 * ItemEntry row in a vertical ScrollList. populate fills the list, then steps it twenty times so
 * the rows start in place. reset swaps the popup's buttons, clears the list and fills it again.
 * draw, scroll and the touch callbacks forward to the list.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ScrollList;

final class TacticsTab implements StationTab {
	final StationPopup popup;
	private final ScrollList list;
	
	public TacticsTab(StationPopup pu) {
		this.popup = pu;
		
		// The visible bounds and the touch area are the same rectangle.
		Rectangle bounds = new Rectangle(50, 140, 380, 540);
		Rectangle touchArea = new Rectangle(50, 140, 380, 540);
		list = new ScrollList(bounds, touchArea, ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
		list.resetOffset(0, 0);
		list.setPosition(50, 145);
		list.setSpacing(5, 20);
		list.setItemSize(370, 100);
		list.setScaling(false, 0.95f);
		list.setSensitivity(1.7f);
		
		populate();
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		Fonts.defaultFont.setColor(StationPopup.titleColor);
		Fonts.defaultFont.draw(batch, "Tactical Command", 130, 730);
		
		list.draw(batch);
	}

	@Override
	public void scroll(float delta) {
		list.update(delta);
	}

	@Override
	public void reset() {
		// Same button swap as SellTab.reset: the upgrade button is added and the sell button
		// removed.
		popup.addInputHandler(popup.upgradeButton);
		popup.removeInputHandler(popup.sellButton);
		
		// Clearing first keeps the rows from being listed twice.
		list.getItems().clear();
		populate();
		
	}
	
	private void populate() {
		for (Weapon item : popup.game.getStation().getComponents()) {
			Item kind = item.getItem();
			if (kind != Item.Shield && kind != Item.Repair) {
				list.addItem(new ItemEntry(popup, item));
			}
		}
		
		// Advance the list so the entries settle into place
		for (int j = 0; j < 20; j++) {
			// Twenty steps of 0.017 seconds advance the list by about 0.34 seconds.
			list.update(0.017f);			
		}
	}

	@Override
	public void touchUp(float x, float y, int pointer, int button) {
		list.onTouchUp(x, y, pointer, button);
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		list.onDragged(x, y, pointer);
	}

	@Override
	public void touchDown(float x, float y, int pointer, int button) {
		list.onTouchDown(x, y, pointer, button);
	}

}
