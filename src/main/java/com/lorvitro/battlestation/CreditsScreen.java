/*
 * Builds a popup containing a scrolling list of credit lines, a close button and a code button,
 * and forwards touches to the list. Headings use the title colour, and the entries beneath them
 * use the background colour. The close button deactivates the popup through CreditsCloseListener.
 * The code button's EnterCodeListener instead transitions to a new PromoCodeScreen. Each frame,
 * the screen area is first filled with the menu clear colour, then the panel and the list are
 * drawn over it.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.ScrollList;

public final class CreditsScreen extends AnimatedWidget {
	private final FrameAnimation background;
	private final CornerBox panel;
	private final MenuButton closeButton;
	/**
	 * Opens promo-code entry; see EnterCodeListener.
	 */
	private final MenuButton codeButton;
	private final ScrollList creditsList;
	private float elapsed;
	
	public CreditsScreen() {
		super(null, null, null);
		this.background = Game.library.getAnimation("bg");
		this.panel = new CornerBox(new Rectangle(50.0f, 140.0f, 380.0f, 600.0f), BasePopup.backgroundColor);
		this.closeButton = new MenuButton(400.0f, 50.0f, "close");
		this.closeButton.setListener(new CreditsCloseListener(this));
		this.closeButton.setScale(0.5f, 0.5f);
		this.addInputHandler(this.closeButton);
		this.codeButton = new MenuButton(100.0f, 50.0f, "code");
		this.codeButton.setListener(new EnterCodeListener(this));
		this.codeButton.setScale(0.5f, 0.5f);
		this.addInputHandler(this.codeButton);
		// The widget and window bounds are the same rectangle as the panel, so the list scrolls
		// within the box drawn behind it.
		final Rectangle widgetBounds = new Rectangle(50.0f, 140.0f, 380.0f, 600.0f);
		final Rectangle windowBounds = new Rectangle(50.0f, 140.0f, 380.0f, 600.0f);
		this.creditsList = new ScrollList(widgetBounds, windowBounds, ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
		this.creditsList.resetOffset(0.0f, 0.0f);
		this.creditsList.setPosition(50.0f, 140.0f);
		this.creditsList.setSpacing(5.0f, 10.0f);
		// Items are 370 wide, 10 narrower than the 380-wide list area.
		this.creditsList.setItemSize(370.0f, 50.0f);
		this.creditsList.setScaling(false, 0.95f);
		this.creditsList.setSensitivity(1.7f);
		// The list fills from the top, so the order of these addItem calls is the top-to-bottom
		// order on screen.
		this.creditsList.addItem(new CreditLine(this, "Battlevoid: Classic", StationPopup.titleColor));
		this.creditsList.addItem(new CreditLine(this, "Pixel Forge", StationPopup.titleColor));
		this.creditsList.addItem(new CreditLine(this, "Alex Carter", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Sam Porter", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Jordan Lee", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Graphics from OpenGameArt", StationPopup.titleColor));
		this.creditsList.addItem(new CreditLine(this, "Chris Morgan", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "StarPainter", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "http://starpainter.example", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "141 Military Icons Set by iconsmith.example", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "http://opengameart.org/content/141-military-icons-set", BattleStationScreen.bgColor));
		// Lines with empty text add blank rows that separate the groups.
		this.creditsList.addItem(new CreditLine(this, "", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Sounds from OpenGameArt", StationPopup.titleColor));
		this.creditsList.addItem(new CreditLine(this, "Taylor Reed, aka \"Soundsmith\"", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Music from OpenGameArt", StationPopup.titleColor));
		this.creditsList.addItem(new CreditLine(this, "Casey Brooks - Tunewright", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "tunewright.example", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "Robin Hayes", BattleStationScreen.bgColor));
		// Two trailing blank rows leave space below the last entry when the list is scrolled to
		// its end.
		this.creditsList.addItem(new CreditLine(this, "", BattleStationScreen.bgColor));
		this.creditsList.addItem(new CreditLine(this, "", BattleStationScreen.bgColor));
		// Steps the list twenty times at 0.017 s each, about 0.34 s in all, before it is first
		// shown.
		for (int i = 0; i < 20; ++i) {
			this.creditsList.update(0.017f);
		}
	}
	
	@Override
	public final void onPrepare() {
		// Fills the area from (Settings.touchX, Settings.touchY) to (Settings.width,
		// Settings.height) with the clear colour. The shape drawing is ended before the sprite
		// batch begins.
		this.graphicsContext.shapes.useBatchTransform();
		this.graphicsContext.shapes.appendRect(Settings.touchX, Settings.touchY, Settings.width - Settings.touchX, Settings.height - Settings.touchY, MainMenuScreen.clearColor);
		this.graphicsContext.shapes.end();
		final SpriteBatch g = this.graphicsContext.begin();
		this.panel.drawBox(g);
		// Sets an opaque white tint before the list draws.
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		this.creditsList.draw(g);
		this.applyGraphicsSettings();
		this.graphicsContext.batch.end();
	}
	
	@Override
	protected final void onUpdate(final float dt) {
		this.elapsed += dt;
		// Unlike BuyScreen, the list updates from the very first frame, with no delay.
		this.creditsList.update(dt);
	}
	
	@Override
	protected final void onTouchDown2(final float x, final float y, final int p, final int b) {
		this.creditsList.onTouchDown(x, y, p, b);
	}
	
	@Override
	public final void onTouchDragged(final float x, final float y, final int p) {
		this.creditsList.onDragged(x, y, p);
	}
	
	@Override
	protected final void onTouchUp2(final float x, final float y, final int p, final int b) {
		this.creditsList.onTouchUp(x, y, p, b);
	}
	
	// Lets the listeners of this package close the popup.
	final void close() {
		// As in BuyScreen.close, only activeFlag is cleared.
		this.activeFlag = false;
	}
	
}
