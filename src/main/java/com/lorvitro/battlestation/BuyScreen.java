/*
 * Builds a scrolling shop popup with one row per offered item, shows the player's credit total
 * above it and forwards touches to the list. Each row's buy button gets a BuyListener, which
 * checks and spends credits and then calls close. The close button's BuyCloseListener calls close
 * without buying anything. The credits text colour is shared state: BuyListener tints it red on a
 * failed purchase, and onUpdate eases it back towards the background colour. Drawing and list
 * updates wait until 0.1 seconds of update time have accumulated.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.items.Item;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.ScrollList;
import fi.braretec.utils.ZOrderCode;

/**
 * Shop popup listing purchasable items. A purchase is reported through the static selectedItem,
 * which isForward checks.
 */
public final class BuyScreen extends AnimatedWidget {
	private final FrameAnimation background;
	private final CornerBox panel;
	private final MenuButton closeButton;
	private final ScrollList itemList;
	public static Item selectedItem;
	/**
	 * This is a copy of the background colour, not a reference to it. Tinting it red therefore
	 * leaves BattleStationScreen.bgColor unchanged.
	 */
	final Color creditsColor = new Color(BattleStationScreen.bgColor);
	private float fadeAlpha;
	private float elapsed;
	
	public BuyScreen() {
		super(null, null, null);
		this.background = Game.library.getAnimation("bg");
		// The panel uses the same origin as the item list, so the rows scroll over the box drawn
		// behind them.
		this.panel = new CornerBox(new Rectangle(15.0f, 140.0f, 450.0f, 600.0f), BasePopup.backgroundColor);
		this.closeButton = new MenuButton(400.0f, 50.0f, "close");
		this.closeButton.setListener(new BuyCloseListener(this));
		this.closeButton.setScale(0.5f, 0.5f);
		this.addInputHandler(this.closeButton);
		final Rectangle widgetBounds = new Rectangle(15.0f, 140.0f, 450.0f, 550.0f);
		final Rectangle windowBounds = new Rectangle(50.0f, 140.0f, 450.0f, 550.0f);
		this.itemList = new ScrollList(widgetBounds, windowBounds, ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
		this.itemList.resetOffset(0.0f, 0.0f);
		this.itemList.setPosition(15.0f, 140.0f);
		this.itemList.setSpacing(5.0f, 20.0f);
		this.itemList.setItemSize(440.0f, 100.0f);
		this.itemList.setScaling(false, 0.95f);
		this.itemList.setSensitivity(1.7f);
		// Rows appear in the order that Item.values() returns.
		for (final Item item : Item.values()) {
			// Orb and Laser are not offered on the first level
			if (PlayScreen.level != Wave.Level.Level1 || (item != Item.Orb && item != Item.Laser)) {
				// The button's real position is set later by ItemButton.refresh, relative to the
				// centre of its row.
				final MenuButton button = new MenuButton(0.0f, 0.0f, "buy");
				final ItemButton newShopItem = new ItemButton(item, button);
				button.setListener(new BuyListener(this, newShopItem));
				button.setScale(0.5f, 0.5f);
				this.itemList.addItem(newShopItem);
			}
		}
		// Steps the list twenty times at 0.016 s each, 0.32 s in all, before the popup is first
		// shown.
		for (int i = 0; i < 20; ++i) {
			this.itemList.update(0.016f);
		}
	}
	
	@Override
	public final boolean isForward() {
		// selectedItem is static, so a purchase stays visible to later BuyScreen instances until
		// something sets it back to null. This class never does.
		return BuyScreen.selectedItem != null;
	}
	
	@Override
	public final void onPrepare() {
		// Nothing is drawn until onUpdate has accumulated 0.1 s.
		if (this.elapsed < 0.1f) {
			return;
		}
		final SpriteBatch g = this.graphicsContext.begin();
		// fadeAlpha grows by 3 per second, so the background and panel fade in over about a third
		// of a second. Once it reaches 1, the batch colour is not changed here.
		if (this.fadeAlpha < 1.0f) {
			g.setColor(1.0f, 1.0f, 1.0f, this.fadeAlpha);
		}
		this.background.draw(0.0f, 240.0f, 400.0f, g);
		this.panel.drawBox(g);
		// Resets the tint to opaque white so the title, credits text and list are not drawn with
		// the fade alpha.
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		Fonts.defaultFont.setColor(StationPopup.titleColor);
		Fonts.defaultFont.draw(g, "Buy Item", 180.0f, 742.0f);
		Fonts.defaultFont.setColor(this.creditsColor);
		// The credit total is held split across profile.m1 and profile.m2. It is recombined with
		// ZOrderCode.interleave every frame, just as BuyListener does.
		Fonts.defaultFont.draw(g, "Credits: " + ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2), 165.0f, 722.0f);
		this.itemList.draw(g);
		this.applyGraphicsSettings();
		this.graphicsContext.batch.end();
	}
	
	@Override
	protected final void onUpdate(final float dt) {
		// Time keeps accumulating even during the initial delay, which is how the 0.1 s gate
		// eventually opens.
		this.elapsed += dt;
		if (this.elapsed < 0.1f) {
			return;
		}
		// fadeAlpha is not clamped and keeps growing past 1. onPrepare only applies it while it is
		// below 1.
		this.fadeAlpha += 3.0f * dt;
		this.itemList.update(dt);
		// Each channel moves a fraction dt of its remaining distance to bgColor on every update.
		// For example, at dt 0.0167 a red channel of 1.0 heading for 0.2 becomes about 0.987 after
		// one frame.
		this.creditsColor.r += (BattleStationScreen.bgColor.r - this.creditsColor.r) * dt;
		this.creditsColor.g += (BattleStationScreen.bgColor.g - this.creditsColor.g) * dt;
		this.creditsColor.b += (BattleStationScreen.bgColor.b - this.creditsColor.b) * dt;
		this.creditsColor.a += (BattleStationScreen.bgColor.a - this.creditsColor.a) * dt;
	}
	
	@Override
	protected final void onTouchDown2(final float x, final float y, final int p, final int b) {
		this.itemList.onTouchDown(x, y, p, b);
	}
	
	@Override
	public final void onTouchDragged(final float x, final float y, final int p) {
		this.itemList.onDragged(x, y, p);
	}
	
	@Override
	protected final void onTouchUp2(final float x, final float y, final int p, final int b) {
		this.itemList.onTouchUp(x, y, p, b);
	}
	
	// Lets the listeners of this package close the popup.
	final void close() {
		// Only activeFlag is cleared; visibleFlag is left as it is, unlike in
		// PromoCodeScreen.close.
		this.activeFlag = false;
	}
	
}
