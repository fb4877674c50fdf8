/*
 * Station management popup with upgrade, intel, tactics and sell tabs, each reached through a
 * button wired to a per-tab action. It also defines the shared palette the menus use. Drawing,
 * scrolling and touch events all go to the single active tab. During a transition a timer grows
 * with frame time, and once it reaches half a second the tab is no longer drawn or scrolled. The
 * timer returns to zero when the transition completes.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;

public final class StationPopup extends BasePopup {

	public static final Color darkBlue = Side.makeColor(9, 38, 67, 255);

	public static final Color navy = Side.makeColor(22, 67, 112, 255);

	public static final Color cyan = Side.makeColor(92, 234, 222, 256);

	public static final Color orange = Side.makeColor(249, 150, 21, 255);

	public static final Color blue = Side.makeColor(35, 175, 225, 255);

	public static final Color steel = Side.makeColor(112, 166, 203, 255);

	public static final Color pale = Side.makeColor(170, 208, 246, 255);

	/**
	 * Role names for the palette above; several roles share one color, e.g. panel, item and border
	 * all use darkBlue.
	 */
	public static final Color titleColor = orange, panelColor = darkBlue, itemColor = darkBlue, borderColor = darkBlue,
			headerColor = navy, barColor = cyan, highlightColor = blue, labelColor = steel, valueColor = pale,
			descriptionColor = pale;

	static float rotation;

	/**
	 * Static, so it outlives any one popup; the constructor opens the tab given by its argument,
	 * not this one.
	 */
	static TabType currentTab = TabType.Upgrade;

	Color flashColor = new Color(BattleStationScreen.bgColor);

	final FrameAnimation stationAnimation = Game.library.getAnimation("station");

	final StationTab upgradeTab = new StationUpgradePanel(this, "Upgrade Battlestation");

	final StationTab intelTab = new IntelTab(this);

	final StationTab tacticsTab = new TacticsTab(this);

	final MenuButton upgradeButton = new MenuButton(240, 50, "Upgrade");

	private final MenuButton tacticsButton = new MenuButton(80, 50, "Tactics");

	private final MenuButton intelButton = new MenuButton(240, 105, "Intel");

	/**
	 * Unlike the other three buttons, sellButton is not added as an input handler by the
	 * constructor.
	 */
	final StationTab sellTab;

	final MenuButton sellButton;

	private StationTab activeTab;

	/**
	 * Seconds of transition time; it only grows in drawContent, so it counts time across drawn
	 * frames.
	 */
	private float tabTimer;

	/**
	 * The tactics, upgrade and intel buttons are added here; the tabs' reset swaps the upgrade and
	 * sell buttons in and out.
	 */
	public StationPopup(final BattleStationScreen bss, final TabType type) {

		super(bss, new Rectangle(50, 140, 380, 600), backgroundColor);
		intelButton.setListener(new IntelTabAction(StationPopup.this));
		intelButton.setScale(.5F, .5F);
		addInputHandler(intelButton);
		addInputHandler(tacticsButton);
		tacticsButton.setListener(new TacticsTabAction(StationPopup.this));
		tacticsButton.setScale(.5F, .5F);
		upgradeButton.setListener(new UpgradeTabAction(StationPopup.this));
		upgradeButton.setScale(.5F, .5F);

		sellTab = new SellTab(this);
		sellButton = new MenuButton(240, 50, "Sell");
		sellButton.setListener(new SellTabAction(this));
		sellButton.setScale(.5F, .5F);

		addInputHandler(upgradeButton);

		// Sell has no case of its own and falls to default, which opens the upgrade tab.
		switch (type) {
		case Upgrade:
			setActiveTab(upgradeTab);
			break;
		case Intel:
			setActiveTab(intelTab);
			break;
		case Tactics:
			setActiveTab(tacticsTab);
			break;
		default:
			setActiveTab(upgradeTab);
			break;
		}
	}

	/**
	 * reset runs on every switch, including a switch to the tab that is already active.
	 */
	void setActiveTab(final StationTab tab) {
		this.activeTab = tab;
		activeTab.reset();
	}

	@Override
	protected void drawContent(SpriteBatch batch) {

		if (inTransition) {
			tabTimer += Gdx.graphics.getDeltaTime();
		}

		// Past half a second of transition the tab is neither drawn nor scrolled; at 60 frames per
		// second that is about 30 frames.
		if (tabTimer < 0.5F) {
			activeTab.draw(batch);
		}
	}

	@Override
	protected void updateContent(final float delta) {
		if (tabTimer < 0.5F) {
			activeTab.scroll(delta);
		}
	}

	@Override
	protected void onTouchDown2(float x, float y, int pointer, int button) {
		activeTab.touchDown(x, y, pointer, button);
	}

	@Override
	protected void onTransitionComplete(boolean closed, int option) {
		// Restarts the count for the next transition, so the active tab is drawn and scrolled
		// again.
		this.tabTimer = 0;
	}

	@Override
	public void onTouchDragged(float x, float y, int pointer) {
		activeTab.touchDragged(x, y, pointer);
	}

	@Override
	protected void onTouchUp2(float x, float y, int pointer, int button) {
		activeTab.touchUp(x, y, pointer, button);
	}

	public enum TabType {
		Tactics, Intel, Upgrade, Sell;
	}
}
