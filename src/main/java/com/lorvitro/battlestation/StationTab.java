/*
 * Contract shared by the station popup's tabs: drawing, scrolling by a delta, resetting, and the
 * three touch callbacks the popup routes to them.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

interface StationTab {
	void draw(SpriteBatch batch);
	void scroll(float delta);
	void reset();
	
	void touchUp(float x, float y, int pointer, int button);
	void touchDragged(float x, float y, int pointer);
	void touchDown(float x, float y, int pointer, int button);	
}
