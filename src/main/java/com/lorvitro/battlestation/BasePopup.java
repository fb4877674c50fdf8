/*
 * Base for popups drawn over the battle screen: it draws the shared background and a CornerBox
 * panel, then hands drawing and updating to subclasses through drawContent and updateContent. It
 * also registers a half-scale close button wired to a PlayAction on this popup, which subclasses
 * may remove again.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lorvitro.battlestation.ai.Side;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.screen.AnimatedWidget;

public abstract class BasePopup extends AnimatedWidget {
	public static Color backgroundColor = Side.makeColor(20, 20, 30, 150);

	public BasePopup(BattleStationScreen parentScreen, Rectangle panelBox,
			Color bgColor) {
		super(null, null, null);
		game = parentScreen;
		backgroundAnimation = Game.library.getAnimation("bg");
		panel = new CornerBox(panelBox, bgColor);
		closeButton = new MenuButton(400, 50, "close");
		closeButton.setListener(new PlayAction(this));
		closeButton.resize(0.5f, 0.5f);
		addInputHandler(closeButton);
	}

	@Override
	public final void onPrepare() {
		SpriteBatch a2 = this.graphicsContext.begin();
		float menuFade = game.getMenuFade();
		// The batch is tinted only during a partial menu fade, so the background and panel fade
		// along with the menu.
		if (menuFade < 1.0f) {
			a2.setColor(1f, 1f, 1f, menuFade);
		}
		this.backgroundAnimation.draw(0, 240.0F,
				400.0F, a2);
		this.panel.drawBox(a2);
		// Reset to opaque white so the subclass content is drawn without the fade.
		a2.setColor(1, 1, 1, 1);
		drawContent(a2);
		applyGraphicsSettings();
		this.graphicsContext.batch.end();
	}

	@Override
	protected final void onUpdate(float f) {
		updateContent(f);
	}

	@Override
	public final void onHide() {
		// During a transition the hide goes to the widget underneath; otherwise this popup only
		// marks itself inactive.
		if (inTransition) {
			underlying.onHide();
		} else {
			activeFlag = false;
		}
	}

	protected abstract void updateContent(float f);

	protected abstract void drawContent(SpriteBatch spritebatch);

	protected final BattleStationScreen game;
	private final FrameAnimation backgroundAnimation;
	// Panel around the content...
	private final CornerBox panel;
	protected final MenuButton closeButton;
}
