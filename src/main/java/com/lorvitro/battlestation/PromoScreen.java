/*
 * Promo overlay built from a downloaded config and image. applyConfig fills static link,
 * track-code, button-label and open-mode values from a SettingsCache; startTransition builds the
 * open and close buttons and sizes a text box around the message; onUpdate polls the shared image
 * loader until its result is known; onPrepare dims the screen and draws the image, tinted box and
 * text. The open and close buttons act through PromoOpenListener and PromoDismissListener, which
 * read these static values.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.download.ImageDownloader;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.TextSize;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.PatchFrame;
import fi.braretec.shared.Services.SettingsCache;

public final class PromoScreen extends AnimatedWidget {
	public static ImageDownloader promoLoader;
	/**
	 * volatile makes a write made on one thread visible to others, as when the async code check
	 * reads trackCode.
	 */
	public static volatile String promoLink;
	public static volatile String promoGoogleLink;
	public static volatile String trackCode;
	public static volatile boolean promoOpenUrl;
	private static String buttonLabel = "open";

	/**
	 * Each key is applied only when its value is a String; other or missing values leave the
	 * previous setting in place.
	 */
	public static void applyConfig(SettingsCache cache) {
		Object obj1;
		obj1 = cache.get("promoLink");
		if (obj1 instanceof String) {
			promoLink = (String)obj1;
			if (Game.debugMode)
				System.out.println((new StringBuilder("promoLink:")).append(promoLink).toString());
		}
		obj1 = cache.get("promoGoogleLink");
		if (obj1 instanceof String) {
			promoGoogleLink = (String)obj1;
			if (Game.debugMode)
				System.out.println((new StringBuilder("promoGoogleLink:")).append(promoGoogleLink).toString());
		}

		obj1 = cache.get("trackCode");
		if (obj1 instanceof String) {
			trackCode = (String)obj1;
			if(Game.debugMode)
				System.out.println((new StringBuilder("trackCode:")).append(trackCode).toString());
		}

		obj1 = cache.get("button");
		if (obj1 instanceof String) {
			buttonLabel = (String) obj1;
			if (Game.debugMode)
				System.out.println((new StringBuilder("button:")).append(buttonLabel).toString());
		}

		obj1 = cache.get("promoOpenUrl");

		try {
			// A missing key yields parseBoolean(null), which is false; a non-String value throws
			// ClassCastException, which is caught and printed, leaving promoOpenUrl unchanged.
			promoOpenUrl = Boolean.parseBoolean((String) obj1);
			if (Game.debugMode)
				System.out.println((new StringBuilder("got promoOpenUrl: ")).append(promoOpenUrl).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PromoScreen() {
		super(null, null, null);
		background = new PatchFrame("ninePatchButton", 12, 12, 12, 12);
		tintBits = MenuButton.makeColor(76, 186, 255, 255).toFloatBits();
		shadowColor = MenuButton.makeColor(0, 0, 0, 170);
	}

	private String text;
	private PatchFrame background;
	private float textWidth;
	private FrameAnimation promoImage;
	private float textY;
	private float textX;
	private float tintBits;
	private BitmapFont font;
	private Color shadowColor;

	@Override
	public final void startTransition(String s, int i) {
		super.startTransition(s, i);
		textWidth = 400F;
		// New buttons and handlers are created on every transition, and the open button's label
		// comes from the config "button" value.
		firstChild = new MenuButton(0.0F, 0.0F, buttonLabel);
		secondChild = new MenuButton(0.0F, 0.0F, "close");
		addInputHandler(secondChild);
		addInputHandler(firstChild);
		secondChild.setListener(new PromoDismissListener(this));
		firstChild.setPosition(240.0F, 80F);
		firstChild.setListener(new PromoOpenListener(this));
		secondChild.setPosition(400F, 80F);
		font = Fonts.defaultFont;
		background.setOffset(240, 200);
		text = s;
		TextSize textsize = new TextSize();
		TextSize.measureInto(font, s, textWidth, textsize);
		// Widening stops at 420: from 400 one step gives 425, which is clamped to 420, so text
		// taller than three lines gets at most 420 units.
		while (textsize.height > 3F * font.getLineHeight()) {
			textWidth = textWidth + 25F;
			TextSize.measureInto(font, s, textWidth, textsize);
			if (textWidth > 420F) {
				textWidth = 420F;
				TextSize.measureInto(font, s, textWidth, textsize);
				break;
			}
		}
		// Narrowing is clamped back at 400 on its first step (400 to 375, or 420 to 395), so the
		// final width is always 400 or 420.
		while (textsize.height < 2.0F * font.getLineHeight()) {
			textWidth = textWidth - 25F;
			TextSize.measureInto(font, s, textWidth, textsize);
			if (textWidth < 400F) {
				textWidth = 400F;
				TextSize.measureInto(font, s, textWidth, textsize);
				break;
			}
		}
		// The box pads the text by 20 on each side with a minimum of 300 by 120, so text 380 wide
		// and 60 tall gets a 420 by 120 box.
		float f = Math.max(300F, 40F + textsize.width);
		float f1 = Math.max(120F, 40F + textsize.height);
		background.layoutPieces(f, f1);
		// Centres the text on the box offset set above (240, 200); y is raised by half the text
		// height because the font draws downward from y.
		textX = ((background.getOffsetX() - textsize.width / 2.0F) + 0.0F);
		float f2 = (background.getOffsetY() + textsize.height / 2.0F) - 0.0F;
		textY = f2 + 4F;
	}

	@Override
	public final void onPrepare() {
		// Dims everything beneath the promo before its own content is drawn.
		graphicsContext.drawOverlay(0.9F);
		SpriteBatch spritebatch = graphicsContext.begin();
		if (promoImage != null)
			promoImage.draw(0.0F, 240F, 500F, spritebatch);
		spritebatch.setPackedColor(tintBits);
		background.draw(spritebatch);
		if (text != null) {
			font.setColor(shadowColor);
			font.draw(spritebatch, text, textX, textY, textWidth, 8, true);
		}
		applyGraphicsSettings();
		graphicsContext.batch.end();
	}

	@Override
	protected final void onUpdate(float f) {
		super.onUpdate(f);
		// Once an image is taken, polling stops; on failure the shared loader is cleared, which
		// stops polling on every promo screen.
		if (promoImage == null && promoLoader != null && promoLoader.isDone()) {
			if (promoLoader.isSuccess())
				promoImage = promoLoader.getAnimation();
			else
				promoLoader = null;
		}
	}
}
