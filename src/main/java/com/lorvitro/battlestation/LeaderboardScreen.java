/*
 * Draws a leaderboard picker: a panel with two LeaderboardEntry rows in a vertical scroll list, a
 * title and a close button. Touches on the screen go to the scroll list, which passes them to the
 * rows, while the close button is registered as its own input handler. Closing goes through
 * deactivate, which clears activeFlag.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.ScrollList;

/** Display the leaderboards. */
public final class LeaderboardScreen extends AnimatedWidget {
	
	private final CornerBox levelPanel;
	private final MenuButton closeButton;
	private final FrameAnimation backgroundAnim;

	private ScrollList scrollList;
	
	private float time;

	/**
	 * Clears the screen's active flag and returns false.
	 */
	static boolean deactivate(LeaderboardScreen screen, boolean active) {
		screen.activeFlag = false;
		return false;
	}
	
	public LeaderboardScreen() {
		//	Initialize
		super(null, null, null);
		// Loaded here but not drawn by onPrepare.
		backgroundAnim = Game.library.getAnimation("bg");
		// Panel covers x 50 to 430 and y 140 to 740, above the close button at y 50.
		levelPanel = new CornerBox(new Rectangle(50, 140, 420 - 40, 740 - 140), BasePopup.backgroundColor);
		
		closeButton = new MenuButton(400, 50, "close");
		closeButton.setListener(new CloseButtonListener(this));
		closeButton.setScale(0.5f, 0.5f);
		addInputHandler(closeButton);
		
		//	Setup scroll list
		Rectangle bounds = new Rectangle(50, 140, 430 - 50, 500);
		// The viewport and the content both span x 50 to 430 and y 140 to 640.
		Rectangle content = new Rectangle(50, 140, 430 - 50, 500);
		// Items are laid out vertically from the top of the list.
		scrollList = new ScrollList(bounds, content,
				ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
		scrollList.resetOffset(0, 0);
		scrollList.setPosition(50, 140);
		scrollList.setSpacing(5, 20);
		// Each row is 370 by 50, with spacing set to 5 and 20.
		scrollList.setItemSize(370, 50);
		scrollList.setScaling(false, 0.95f);
		scrollList.setSensitivity(0.0f);
		
		//	Add the leaderboards
		scrollList.addItem(new LeaderboardEntry(this, Battlestation.BLeaderboard.Level1));
		// Only these two leaderboards are listed.
		scrollList.addItem(new LeaderboardEntry(this, Battlestation.BLeaderboard.Level2));
		//	Run a few list updates up front
		for(int i = 0; i < 20; i++) {
			// Twenty steps of 0.017 s run about 0.34 s of list updates before the screen is first
			// drawn.
			scrollList.update(0.017f);
		}
	}

	
	
	//	Life cycle
	
	@Override
	public final void onPrepare() {
		//	Fill the background
		graphicsContext.shapes.useBatchTransform();
		// Fills the area from the touch offsets to the screen size with the menu clear color
		// before any sprites are drawn.
		graphicsContext.shapes.appendRect(Settings.touchX, Settings.touchY, Settings.width - Settings.touchX, Settings.height - Settings.touchY, MainMenuScreen.clearColor);
		graphicsContext.shapes.end();
		SpriteBatch batch = graphicsContext.begin();
		levelPanel.drawBox(batch);
		batch.setColor(1,1,1,1);
		scrollList.draw(batch);
		//	Label the page
		Fonts.defaultFont.setColor(StationPopup.titleColor);
		Fonts.defaultFont.draw(batch, "Open leaderboard", 140, 730);
		Fonts.defaultFont.setColor(BattleStationScreen.bgColor);
		// The font color is reset to the HUD color after the title.
		applyGraphicsSettings();
		graphicsContext.batch.end();
	}
	
	@Override
	protected final void onUpdate(float delta) {
		// time accumulates seconds while the screen updates.
		time += delta;
		scrollList.update(delta);
	}
	
	
	//	Input
	
	@Override
	protected final void onTouchDown2(float x, float y, int pointer, int button) {
		// Touches go to the scroll list, which passes them on to the rows.
		scrollList.onTouchDown(x, y, pointer, button);
	}
	
	@Override
	public final void onTouchDragged(float x, float y, int pointer) {
		scrollList.onDragged(x, y, pointer);
	}
	
	@Override
	protected final void onTouchUp2(float x, float y, int pointer, int button) {
		scrollList.onTouchUp(x, y, pointer, button);
	}
}
