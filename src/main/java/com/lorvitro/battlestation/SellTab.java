/*
 * Sell form of the station upgrade panel. reset shows the upgrade button in place of the sell
 * button and rebuilds the cells in sell mode. On touch release, a hit on a filled cell credits
 * that cell's refund value to the profile's money. It then replaces the cell with an empty
 * sell-mode slot at the same position and removes the weapon in that slot from the station's
 * component, weapon and shield arrays.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.Shield;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.utils.ZOrderCode;

final class SellTab extends StationUpgradePanel {
	final StationPopup popup;
	
	public SellTab(StationPopup pu) {
		super(pu, "Sell Facilities/Turrets");
		this.popup = pu;
	}

	@Override
	public void reset() {
		// Swaps the Sell button for the Upgrade button, then rebuilds the cells in sell mode.
		popup.removeInputHandler(popup.sellButton);
		popup.addInputHandler(popup.upgradeButton);
		rebuildCells(true);
	}
	
	@Override
	public void touchUp(float x, float y, int pointer, int button) {
		for (int i = 0; i < cells.length; i++) {
			FacilitySlot c = cells[i];
			if (c.hitTest(x, y)) {
				if (c.item != null) {
					c.setActiveColor();
					// Money is stored as two interleaved halves in the profile
					int money = ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
					// value holds the sell-mode refund that setLevelValue computed.
					money += c.value;
					// The new total is split back into the two profile fields it was read from.
					ZOrderCode z = ZOrderCode.deinterleave(money);
					Battlestation.profile.m1 = z.x;
					Battlestation.profile.m2 = z.y;
					
					setFlashColor(Color.WHITE);
					
					// Passing a null item gives an empty slot showing "Empty" with no value text.
					cells[i] = new FacilitySlot(popup, null, i, true);
					cells[i].setPosition((int)c.x, (int)c.y);
					
					// Remove the weapon
					Station station = popup.game.getStation();
					Array<Weapon> weapons = station.getComponents();
					for (int j = 0; j < weapons.size; j++) {
						Weapon w = weapons.get(j);
						// Weapons are matched by slot number against the cell index. The break
						// means only the first match is removed.
						if (w.getSlot() == i) {
							weapons.removeValue(w, true);
							station.getWeapons().removeValue(w, true);
							
							if (w instanceof Shield) {
								station.getShields().removeValue((Shield)w, true);
							}
							break;
						}
					}
					
					refreshShieldLabel();
				}
				else {
					// A hit on an empty cell only snaps its color to black.
					c.setInactiveColor();
				}
			}
		}
		
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		
	}

	@Override
	public void touchDown(float x, float y, int pointer, int button) {
		
	}

}
