/*
 * A modal popup where the player types a promotional code and sees the outcome. Tapping the code
 * box opens a text-input dialog, whose listener stores the text. Submit runs SubmitListener, which
 * validates the code and starts a RedeemCodeTask, keeping its Future in pendingRedeem. onUpdate
 * animates the checking dots; once the future is done, it turns the result into a message, and for
 * a valid bundle code it sets four profile fields and saves the profile. onPrepare draws either
 * the input box or the checking text and result, depending on submitted and pendingRedeem.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Settings;
import fi.braretec.framework.collision.Intersector;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.PatchFrame;
import fi.braretec.framework.screen.ScreenItem;
import fi.braretec.shared.Services.PromoCodeResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class PromoCodeScreen extends AnimatedWidget {
	
	/**
	 * Set only by SubmitListener and never cleared here, so after one submit the screen shows only
	 * the progress or the result.
	 */
	boolean submitted;
	private BitmapFont font;
	String message;
	private String prompt;
	
	private PatchFrame frame;
	private Rectangle codeBounds;
	/**
	 * Non-null while a lookup is outstanding. It is cleared once a result or an ExecutionException
	 * has been handled, and that is what switches onPrepare from the checking text to the message.
	 */
	Future<PromoCodeResult> pendingRedeem;
	private float promptHalfWidth;
	private float textHalfWidth;
	
	
	private int dotCount;

	ScreenItem submitButton;
	
	private ScreenItem closeButton;
	private float dotTimer;
	private Color backgroundColor;
	/**
	 * Written by PromoCodeInputListener from the dialog callback, and read during update and
	 * rendering.
	 */
	volatile String code;
	volatile boolean inputReady;
	
	public PromoCodeScreen() {
		super(null, null, null);
		this.code = "";
		this.font = Fonts.defaultFont;
		this.prompt = "Enter Code:";
		this.promptHalfWidth = TextSize.measure(Fonts.defaultFont, this.prompt).width / 2.0f;
		this.frame = new PatchFrame("ninePatchButton", 12, 12, 12, 12);
		this.frame.layoutPieces(230.0f, 200.0f);
		this.frame.setOffset(240, 400);
		// A 120 by 30 box centred horizontally on the frame, with its bottom 5 below the frame
		// centre. With the frame at 240,400 it spans x 180 to 300 and y 385 to 415.
		this.codeBounds = new Rectangle(this.frame.getOffsetX() - 60.0f, this.frame.getOffsetY() - 15.0f + 10.0f, 120.0f, 30.0f);
		// Submit sits 50 below the frame centre. SubmitListener removes it from input handling
		// after one press, while the close button stays active.
		this.submitButton = new MenuButton(this.frame.getOffsetX(), this.frame.getOffsetY() - 50, "Submit");
		this.submitButton.setListener(new SubmitListener(this));
		this.submitButton.setFlipX(true);
		this.closeButton = new MenuButton(240.0f, 50.0f, "close");
		this.closeButton.setListener(new PromoCloseListener(this));
		this.closeButton.setFlipX(true);
		this.addInputHandler(this.submitButton);
		this.addInputHandler(this.closeButton);
		this.backgroundColor = new Color(MainMenuScreen.clearColor);
		this.backgroundColor.a = 0.9f;
	}
	
	@Override
	protected final void onUpdate(final float dt) {
		super.onUpdate(dt);
		if (this.inputReady) {
			// Re-measured on every update while inputReady holds, so the entered code stays
			// centred horizontally on the frame.
			this.textHalfWidth = TextSize.measure(this.font, this.code).width / 2.0f;
		}
		if (this.submitted) {
			this.dotTimer += dt;
			// Every 0.2 s another dot is added, wrapping from 3 back to 1. The text shows no dots
			// at first, then cycles through one, two and three.
			if (this.dotTimer > 0.2f) {
				++this.dotCount;
				if (this.dotCount > 3) {
					this.dotCount = 1;
				}
				this.dotTimer = 0.0f;
			}
			// isDone is checked first, so get returns without blocking the update.
			if (this.pendingRedeem != null && this.pendingRedeem.isDone()) {
				try {
					final PromoCodeResult redeem = this.pendingRedeem.get();
					// The default message, kept when the result is null or its status is not
					// listed.
					this.message = "error";
					if (redeem != null) {
						switch (redeem.status) {
							case Ended: {
								this.message = "Time ended";
								break;
							}
							case NotFound: {
								this.message = "Code not found";
								break;
							}
							case NotStarted: {
								this.message = "Not started yet";
								break;
							}
							case Redeemed: {
								this.message = "Code used already";
								break;
							}
							case Valid: {
								// Only a Valid result whose info equals "bundle" replaces the
								// message, sets the four profile fields to 1 and saves the
								// profile. Any other Valid info keeps the default message.
								if ("bundle".equals(redeem.info)) {
									this.message = "Episode bundle received";
									Battlestation.profile.u1e = 1;
									Battlestation.profile.u2 = 1;
									Battlestation.profile.u2e = 1;
									Battlestation.profile.u1a2e = 1;
									Battlestation.profile.save();
									break;
								}
								break;
							}
							default: {
								this.message = "error";
								break;
							}
						}
					}
					// Clearing the future ends the checking phase, and onPrepare then draws the
					// message.
					this.pendingRedeem = null;
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				catch (ExecutionException e2) {
					e2.printStackTrace();
					// A failed task ends the wait like a null result.
					this.message = "error";
					this.pendingRedeem = null;
				}
			}
		}
	}
	
	@Override
	public final void onPrepare() {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		this.graphicsContext.shapes.useBatchTransform();
		this.graphicsContext.shapes.appendRect(Settings.touchX, Settings.touchY, Settings.width - Settings.touchX, Settings.height - Settings.touchY, this.backgroundColor);
		this.graphicsContext.shapes.end();
		final SpriteBatch g = this.graphicsContext.begin();
		g.setColor(Color.BLACK);
		this.frame.draw(g);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		if (this.submitted) {
			// Reached both when a result has been handled and when SubmitListener rejected the
			// code without starting a task. The message is wrapped at 200 and centred on the frame
			// using half its measured width.
			if (this.pendingRedeem == null) {
				final float width = TextSize.measureWrapped(Fonts.defaultFont, this.message, 200.0f).width / 2.0f;
				Fonts.defaultFont.draw(g, this.message, this.frame.getOffsetX() - width, this.frame.getOffsetY() + 30, 200.0f, 8, true);
			}
			else if (!this.pendingRedeem.isDone()) {
				String text = "checking";
				for (int i = 0; i < this.dotCount; ++i) {
					text += ".";
				}
				Fonts.defaultFont.draw(g, text, this.frame.getOffsetX() - 55, this.frame.getOffsetY() + 20);
			}
		}
		else {
			// Before submission, the batch is ended so the grey code box can be drawn with shapes,
			// then restarted for the prompt and the entered code.
			g.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			this.graphicsContext.shapes.useBatchTransform();
			this.graphicsContext.shapes.drawRect(this.codeBounds.position.x, this.codeBounds.position.y, this.codeBounds.width, this.codeBounds.height, Color.DARK_GRAY);
			this.graphicsContext.shapes.end();
			g.begin();
			Fonts.defaultFont.draw(g, this.prompt, this.frame.getOffsetX() - this.promptHalfWidth, this.frame.getOffsetY() + 70);
			if (this.code != null) {
				this.font.draw(g, this.code, this.frame.getOffsetX() - this.textHalfWidth, this.frame.getOffsetY() + 28);
			}
		}
		this.applyGraphicsSettings();
		this.graphicsContext.batch.end();
	}
	
	@Override
	protected final void onTouchUp2(float x, float y, final int p, final int b) {
		super.onTouchUp2(x, y, p, b);
		// The release goes to the buttons first. If it falls inside the code box, the text dialog
		// opens with empty initial text and the current code as its hint.
		if (Intersector.containsPoint(this.codeBounds, x, y)) {
			Gdx.input.getTextInput(new PromoCodeInputListener(this), "Enter code", "", this.code);
		}
	}
	
	@Override
	protected final void onDeactivate() {
		super.onDeactivate();
		// Unloads both buttons after the base class has handled deactivation.
		this.submitButton.unload();
		this.closeButton.unload();
	}
	
	// Lets the listeners of this package close the popup.
	final void close() {
		// Clears both flags, whereas the close methods of BuyScreen and CreditsScreen clear only
		// activeFlag.
		this.activeFlag = false;
		this.visibleFlag = false;
	}
}
