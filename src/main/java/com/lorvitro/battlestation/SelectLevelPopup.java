package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.billing.InapItem;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.ScrollList;
import fi.braretec.framework.screen.Sizeable;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Level select popup: a scrollable list of level buttons, optional unlock-all entries, and
 * purchase price refresh driven from the update loop.
 */
public final class SelectLevelPopup extends AnimatedWidget {

	/**
	 * Set from outside with a pending store query; once done, its item prices are copied into the
	 * matching IAP prices and the field is cleared.
	 */
	public static volatile Future<List<InapItem>> iapTask;
	/**
	 * Raised from outside after purchase state changes; the next update refreshes buttons, drops
	 * bought unlock entries, then lowers it.
	 */
	static volatile boolean iapRefresh;
	final MainMenuScreen mainMenu;

	final Color popupColor;

	private final FrameAnimation backgroundAnimation;

	private final CornerBox cornerBox;

	private final MenuButton closeButton;

	private ScrollList levelList;

	private float elapsed;

	private boolean showUnlockAll;

	public SelectLevelPopup(final MainMenuScreen mainMenu) {
		super(null, null, null);
		this.mainMenu = mainMenu;

		popupColor = new Color(BattleStationScreen.bgColor);
		backgroundAnimation = Game.library.getAnimation("bg");
		cornerBox = new CornerBox(new Rectangle(50, 140, 380, 600), BasePopup.backgroundColor);

		closeButton = new MenuButton(400, 50, "close");

		closeButton.setListener(new PopupCloseListener(SelectLevelPopup.this));
		closeButton.setScale(.5F, .5F);
		addInputHandler(closeButton);

		levelList = new ScrollList(new Rectangle(50, 140, 380, 530), new Rectangle(50, 140,
				380, 530), ScrollList.Mode.Vertical, ScrollList.FillStrategy.FromTop);
		levelList.resetOffset(0, 0);
		levelList.setPosition(50, 140);

		levelList.setTargetOffset(5F, 20F);
		levelList.setSpeed(370, 50);
		levelList.setScaling(false, .95F);
		levelList.setSensitivity(1.7F);

		levelList.addItem(new LevelButton(this, Wave.Level.Level1, false, null, Battlestation.profile.l1,
				popupColor));

		levelList.addItem(new LevelButton(this, Wave.Level.Level1, true, IAP.level1endless,
				Battlestation.profile.l1e, popupColor));

		levelList.addItem(new LevelButton(this, Wave.Level.Level2, false, IAP.level2,
				Battlestation.profile.l2, popupColor));

		levelList.addItem(new LevelButton(this, Wave.Level.Level2, true, IAP.level2endless,
				Battlestation.profile.l2e, popupColor));

		levelList.addItem(new PlaceholderItem(this));

		// The unlock-all entry shows only while u1a2e is unset and not all three paid levels are
		// already unlocked.
		showUnlockAll = Battlestation.profile.u1a2e == 0;

		if (Battlestation.profile.u1e == 1 && Battlestation.profile.u2 == 1 && Battlestation.profile.u2e == 1) {
			showUnlockAll = false;
		}

		if (showUnlockAll) {
			levelList.addItem(new PlaceholderItem(this));

			levelList.addItem(new UnlockAllItem(this));
		}

		// Sensitivity is zeroed before the warm-up updates and not restored here, so the earlier
		// 1.7 setting does not apply from this point on.
		levelList.setSensitivity(0);

		// run the list ahead so it has settled before it is first drawn
		for (int i = 0; i < 20; i++) {
			levelList.update(15 / 1000F);
		}

		MenuButton button = new MenuButton(150, 50, "Restore products");
		button.setListener(new ShowPopupListener(this));
		button.setScale(.5F, .5F);
		addInputHandler(button);
	}

	@Override
	public void onPrepare() {
		// Clears the whole screen, not just the popup box, so the menu behind stays hidden.
		graphicsContext.shapes.useBatchTransform();
		graphicsContext.shapes.appendRect(Settings.touchX, Settings.touchY, Settings.width - Settings.touchX,
				Settings.height - Settings.touchY, MainMenuScreen.clearColor);
		graphicsContext.shapes.end();
		SpriteBatch batch = graphicsContext.begin();

		cornerBox.drawBox(batch);
		batch.setColor(1, 1, 1, 1);
		levelList.draw(batch);

		Fonts.defaultFont.setColor(StationPopup.orange);
		Fonts.defaultFont.draw(batch, "Select Level", 160, 730);
		applyGraphicsSettings();

		graphicsContext.batch.end();
	}

	@Override
	protected void onTouchDown2(float x, float y, int pointer, int button) {
		levelList.onTouchDown(x, y, pointer, button);
	}

	@Override
	public void onTouchDragged(float x, float y, int pointer) {
		levelList.onDragged(x, y, pointer);
	}

	@Override
	protected void onTouchUp2(float x, float y, int pointer, int button) {
		levelList.onTouchUp(x, y, pointer, button);
	}

	@Override
	protected void onUpdate(float delta) {

		elapsed += delta;

		levelList.update(delta);

		// Eases each channel toward bgColor at a rate of 2 per second; a delta above 0.5 makes it
		// overshoot.
		popupColor.r += (BattleStationScreen.bgColor.r - popupColor.r) * delta * 2;
		popupColor.g += (BattleStationScreen.bgColor.g - popupColor.g) * delta * 2;
		popupColor.b += (BattleStationScreen.bgColor.b - popupColor.b) * delta * 2;
		popupColor.a += (BattleStationScreen.bgColor.a - popupColor.a) * delta * 2;

		if (iapRefresh) {

			PurchaseItem purchaseItem = null;
			UnlockAllItem unlockAllItem = null;

			// Keeps the last UnlockAllItem and PurchaseItem found, so only one of each is removed
			// below.
			for (Sizeable item : levelList) {

				if (item instanceof LevelButton) {
					((LevelButton) item).refreshButton();
				}

				unlockAllItem = item instanceof UnlockAllItem ? (UnlockAllItem) item : unlockAllItem;
				purchaseItem = item instanceof PurchaseItem ? (PurchaseItem) item : purchaseItem;
			}

			if (Battlestation.profile.u1a2e == 1) {

				if (unlockAllItem != null) {
					levelList.removeItem(unlockAllItem);
					showUnlockAll = false;
				}

				if (purchaseItem != null) {
					levelList.removeItem(purchaseItem);
				}
			}

			// The store is asked for the items again only when a refresh was requested.
			iapTask = Game.getInstance().platform.getAdsHandler()
					.queryItems(Battlestation.getPurchaseState());

			iapRefresh = false;
		}

		if (iapTask != null && iapTask.isDone()) {

			try {

				// SKUs with no matching IAP constant make valueOf throw; such items are skipped
				// silently.
				for (InapItem inapItem : iapTask.get()) {

					try {
						IAP.valueOf(inapItem.sku).setPrice(inapItem.price);
					} catch (Exception ex) {

					}
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// Cleared even when get() failed, so a failed query is not retried from here.
			iapTask = null;
		}
	}

	/**
	 * Constant names double as store SKUs and must match them exactly for prices to be filled in.
	 */
	public enum IAP {

		level1endless,

		level2,

		level2endless,

		l1and2bundle;

		/**
		 * Empty until a store result arrives; volatile because it may be read while being set.
		 */
		private volatile String price = "";

		public final String getPrice() {
			return this.price;
		}

		public final void setPrice(String price) {
			this.price = price;
		}
	}
}
