/*
 * Shows one leaderboard in the scroll list as an outlined row with a label and an "open" button
 * whose listener shows that leaderboard. The list forwards touches here. Touch down and drag light
 * the button only while the pointer is on it, touch up releases it, and each refresh lays the
 * button out at the row's center and updates it.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.ExpandableItem;

final class LeaderboardEntry extends ExpandableItem {

	/* Variables */

	private final String label;
	/**
	 * Center of the row's bounds, recomputed in refresh and used to place the button and the
	 * label.
	 */
	private float centerX;
	private float centerY;
	
	//	Buttons
	private final MenuButton openButton;

	/* Constructor */

	public LeaderboardEntry(LeaderboardScreen screen, Battlestation.BLeaderboard level) {
		// The 1 by 1 size is replaced by the list's item size.
		super(1, 1);
		this.screen = screen;
		this.level = level;
		// The button starts at 0,0; refresh moves it into the row.
		openButton = new MenuButton(0, 0, "open");
		openButton.setListener(new OpenLeaderboardListener(this, screen));
		openButton.setScale(0.5f, 0.5f);
		label = level.toString();
	}



	/* Overridden Methods */
	
	@Override
	public final void onTouchDown(float x, float y, int pointer, int button) {
		// Touching the button gives it a half-pressed, hovered look; touching elsewhere clears
		// that look.
		if(openButton != null) {
			if(openButton.touch(x, y)) {
				openButton.setProgress(0.5f);
				openButton.setHovered(true);
			} else {
				openButton.setProgress(0f);
				openButton.setHovered(false);
			}
		}
	}
	
	@Override
	public final void onDragged(float x, float y, int pointer) {
		if(openButton != null) {
			if(openButton.touch(x, y)) {
				openButton.setProgress(0.5f);
				openButton.setHovered(true);
			} else {
				openButton.setProgress(0f);
				openButton.setHovered(false);
			}
		}
	}

	@Override
	public final void onTouchUp(float x, float y, int pointer, int button) {
		// Only a release that follows a hover on the button resets it.
		if(openButton != null && openButton.isHovered()) {
			openButton.setHovered(false);
			openButton.setProgress(0.5f);
			openButton.reset();
		}
	}
	
	@Override
	protected final void onHidden() {
	}

	@Override
	protected final void refresh() {
		centerX = bounds.position.x + bounds.width * 0.5f;
		centerY = bounds.position.y + bounds.height * 0.5f;
		
		if(openButton != null) {
			// The button sits 100 units right of the row center, on the same height.
			openButton.setPosition(centerX + 100, centerY - 0);
			// Uses the frame delta from Gdx, since refresh gets no time argument.
			openButton.update(Gdx.graphics.getDeltaTime());
			// While the button stays pressed, its action (the highlight) runs on every refresh.
			if(openButton.isHovered() && openButton.action != null) openButton.action.fire();
		}
	}

	@Override
	protected final void render(SpriteBatch batch) {
		//	Draw label
		batch.end();
		// The sprite batch is paused so the shape renderer can draw the row outline between
		// sprites.
		LeaderboardScreen.graphicsContext.shapes.drawRectBounds(bounds, StationPopup.itemColor);
		batch.begin();
		//	Draw the button
		if(openButton != null) {
			// The label is queued to the text renderer, left of center, instead of being drawn
			// straight into the batch.
			openButton.draw(0, 0, batch);
		}
		//	Draw the text
		textRenderer.queueText(label, centerX - 100, centerY + 15, Fonts.defaultFont, BattleStationScreen.bgColor);
	}
	

	
	//	References
	
	final LeaderboardScreen screen;
	final Battlestation.BLeaderboard level;

}
