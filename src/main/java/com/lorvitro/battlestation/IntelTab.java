/*
 * Intelligence tab of the station popup. It only draws its heading at a fixed spot.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;

final class IntelTab implements StationTab {
	final StationPopup popup;
	
	/**
	 * Package-private, so StationPopup creates it.
	 */
	IntelTab(StationPopup pu) {
		popup = pu;
	}

	@Override
	public void draw(SpriteBatch batch) {
		Fonts.defaultFont.draw(batch, "Intelligence", 100, 730);
		
	}

	/**
	 * The empty scroll, reset and touch handlers meet StationTab, so the popup can route input
	 * here as it does for any other tab.
	 */
	@Override
	public void scroll(float delta) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void touchUp(float x, float y, int pointer, int button) {
		
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		
	}

	@Override
	public void touchDown(float x, float y, int pointer, int button) {
		
	}	
}
