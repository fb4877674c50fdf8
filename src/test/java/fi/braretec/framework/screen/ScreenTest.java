/*
 * Headless tests of screen input, popups and item drawing. TestScreen records transition results
 * as "forward:id;". Button is a 40x20 hit box centred on its position with a counting listener.
 * box() builds a one-frame 8x8 animation from an in-memory texture and is also used by
 * ScrollListTest. tap sends a down and an up at one point, and frames steps update at 1/60 s,
 * which is where a button's deferred action runs.
 */
package fi.braretec.framework.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.AnimationPolygon;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.library.AssetFallback;
import fi.braretec.framework.library.AssetLibrary;
import fi.braretec.framework.library.Audio;
import fi.braretec.framework.library.LazyTextureRegion;

public class ScreenTest {

	/** A screen as the game's screens subclass it, recording the transition results it gets. */
	static class TestScreen extends Screen {
		/**
		 * onTransitionComplete appends to this; for example, one forward completion with id 43
		 * gives "true:43;".
		 */
		String results = "";

		@Override
		public void onPrepare() {
		}

		@Override
		public void onDispose() {
		}

		@Override
		protected void onDeactivate() {
		}

		@Override
		public void onHide() {
		}

		@Override
		protected void onTouchDown2(float x, float y, int pointer, int button) {
		}

		@Override
		protected void onTouchDragged(float x, float y, int pointer) {
		}

		@Override
		protected void onTouchUp2(float x, float y, int pointer, int button) {
		}

		@Override
		protected void onTransitionComplete(boolean forward, int id) {
			results += forward + ":" + id + ";";
		}

		@Override
		protected void onUpdate(float deltaTime) {
		}

		@Override
		protected void onActivate() {
		}
	}

	/** A 40x20 button centred on its position; its art is not needed for input. */
	static final class Button extends ScreenItem {
		int fired;

		Button(float x, float y) {
			super(x, y, "button");
			// Called here so the hit box exists before any touch arrives.
			updateBounds();
			setListener(() -> fired++);
		}

		@Override
		protected void updateBounds() {
			// At 100,50 the box spans x 80 to 120 and y 40 to 60.
			bounds = new Rectangle(position.x - 20, position.y - 10, 40, 20);
		}

		@Override
		public void loadAnimation() {
		}
	}

	/** A one-frame animation of an 8x8 texture. */
	static FrameAnimation box() {
		LazyTextureRegion region = new LazyTextureRegion(null, 0, 0, 8, 8);
		// Creating the Texture needs a GL context, so box() is only called inside Headless.run.
		region.region = new TextureRegion(new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888)));
		AnimationPolygon[] parts = { new AnimationPolygon(0, 0, 0, 1, 1, 0, region) };
		return new FrameAnimation(new AnimationFrame[] { new AnimationFrame(parts) }, "box", 0.1f);
	}

	private static void tap(Screen screen, float x, float y) {
		screen.onTouchDown(x, y, 0, 0);
		screen.onTouchUp(x, y, 0, 0);
	}

	private static void frames(Screen screen, int n) {
		for (int i = 0; i < n; i++) {
			// Each step is 1/60 s, so 30 of them make half a second.
			screen.update(1 / 60f);
		}
	}

	@Test
	public void tapOnButtonFiresItsListenerOnceInUpdate() {
		Headless.run(() -> {
			TestScreen screen = new TestScreen();
			Button button = new Button(100, 50);
			// With a one second reset, taps are ignored for one second of update time after a
			// fire.
			button.setResetTime(1f);
			screen.addInputHandler(button);

			// 105,52 lies inside the box of 80 to 120 by 40 to 60.
			tap(screen, 105, 52);
			// The assertion message is shown only on failure.
			assertEquals("fires in update, not on release", 0, button.fired);
			frames(screen, 30);
			assertEquals(1, button.fired);
			// A second tap within the reset time is dropped.
			tap(screen, 105, 52);
			frames(screen, 30);
			assertEquals(1, button.fired);

			// Released off the button, or locked: no fire.
			screen.onTouchDown(100, 50, 0, 0);
			// The touch goes down on the button and comes up at 300,300, off it.
			screen.onTouchUp(300, 300, 0, 0);
			button.setLocked(true);
			tap(screen, 100, 50);
			frames(screen, 30);
			// Neither the off-button release nor the locked tap may raise the count above one.
			assertEquals(1, button.fired);
		});
	}

	@Test
	public void popupReturnsItsResultToTheScreenUnderIt() {
		Headless.run(() -> {
			TestScreen screen = new TestScreen();
			Button under = new Button(100, 50);
			screen.addInputHandler(under);
			// A popup built with null arguments, used for input only and never drawn.
			AnimatedWidget popup = new AnimatedWidget(null, null, null);
			// It sits at the same spot as the button under it, so one tap covers both areas.
			Button close = new Button(100, 50);
			// Setting visibleFlag and clearing activeFlag is what the screen is expected to treat
			// as the popup finishing.
			close.setListener(() -> {
				popup.visibleFlag = true;
				popup.activeFlag = false;
			});
			popup.addInputHandler(close);
			String[] heard = { "" };

			// Id 43 is expected back in the completion.
			screen.transitionTo("popup", 43, popup);
			// Set after transitionTo, yet it still hears the completion, so the listener is read
			// when the transition ends.
			screen.setTransitionListener((forward, id) -> heard[0] += forward + ":" + id);
			frames(screen, 5);
			// After five frames with no tap, nothing has completed yet.
			assertEquals("", screen.results);

			tap(screen, 100, 50);
			frames(screen, 5);
			// Forward is true with id 43, recorded both by TestScreen and by the separate
			// listener.
			assertEquals("true:43;", screen.results);
			assertEquals("true:43", heard[0]);
			assertEquals("the tap went to the popup only", 0, under.fired);
			assertFalse(screen.isInTransition());
			// Once complete, the screen has left the transition and holds no underlying screen.
			assertNull(screen.getUnderlyingScreen());
		});
	}

	@Test
	public void itemDrawsInItsTintFlippedOrNot() {
		Headless.run(() -> {
			List<String> drawn = new ArrayList<>();
			SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
						float height, float scaleX, float scaleY, float rotation) {
					// getColor is the batch colour at draw time, so each entry records the tint
					// the item applied. A negative scaleX marks the flip.
					drawn.add(getColor() + (scaleX < 0 ? " flipped" : ""));
				}
			};
			ScreenItem item = new ScreenItem(0, 0, box());
			item.setFlipX(true);
			item.setTint(1, 0, 0, 1);
			batch.begin();
			item.draw(0, 0, batch);
			// Turning the tint off makes the next draw white while the flip stays.
			item.markTinted(false);
			item.draw(0, 0, batch);
			batch.end();
			// Color's toString gives RRGGBBAA hex, so ff0000ff is opaque red.
			assertEquals(Arrays.asList("ff0000ff flipped", "ffffffff flipped"), drawn);
		});
	}

	@Test
	public void itemWithoutAnimationTakesTheLibrarysFallback() {
		Headless.run(() -> {
			// Game.library is static, so it is saved here and restored in the finally block.
			AssetLibrary library = Game.library;
			FrameAnimation box = box();
			try {
				Game.library = new AssetLibrary();
				Game.library.setFallback(new AssetFallback() {
					public FrameAnimation getAnimation() { return box; }
					public BoneAnimation getBoneAnimation() { return null; }
					public Audio getAudio() { return null; }
					public boolean isAvailable() { return true; }
				});
				// The cast selects the FrameAnimation constructor. A null animation makes the item
				// take the fallback's.
				assertSame(box, new ScreenItem(0, 0, (FrameAnimation) null).getAnimation());
			} finally {
				Game.library = library;
			}
		});
	}
}
