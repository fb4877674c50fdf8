package com.lorvitro.battlestation;

import static org.junit.Assert.assertTrue;

import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;

import fi.braretec.Headless;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.input.DefaultInput;
import fi.braretec.framework.screen.ExpandableItem;
import fi.braretec.framework.screen.Screen;
import fi.braretec.utils.ZOrderCode;

import java.util.function.BooleanSupplier;

/**
 * Drives a running Battlestation under the headless backend: taps on the shown screen (world
 * coordinates of the 480x800 layout), frames until something holds, and the way to the menu or a
 * new battle.
 */
final class GameDriver {
	/**
	 * Set by boot and shared by the test classes that use this driver.
	 */
	static Battlestation game;

	private GameDriver() {
	}

	/** Creates the game with the given game services and runs it to the main menu. */
	static void boot(final GameServices services) {
		Headless.run(() -> {
			game = new Battlestation(new DesktopPlatform(), services, new DefaultInput());
			game.create();
			game.resize(480, 800);
		});
		frames(() -> "menu".equals(game.getCurrentState().getName()));
	}

	/** Runs frames until the condition holds, for at most 30 seconds. */
	static void frames(final BooleanSupplier done) {
		// One render per Headless.run; a condition still false after 30 seconds fails the assert
		// below.
		final long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Headless.run(() -> game.render());
		}
		assertTrue(done.getAsBoolean());
	}

	/** A touch and release on the shown screen; its top popup takes it. */
	static void touch(final float x, final float y) {
		Headless.run(() -> {
			final Screen screen = game.getScreen();
			// Down and up at the same point with pointer 0 and no frame in between.
			screen.onTouchDown(x, y, 0, 0);
			screen.onTouchUp(x, y, 0, 0);
		});
	}

	/** A tap on the shown screen, then the given number of frames. */
	static void tap(final float x, final float y, final int frames) {
		touch(x, y);
		for (int i = 0; i < frames; i++) {
			Headless.run(() -> game.render());
		}
	}

	/** A tap, then the frames that run the tapped button's listener and let it be tapped again. */
	static void tap(final float x, final float y) {
		// 30 frames.
		tap(x, y, 30);
	}

	/** A tap on a list row, at the given offset from its centre. */
	static void tap(final ExpandableItem row, final float dx, final float dy, final int frames) {
		final Rectangle b = row.getBounds();
		// The bounds position is a corner, so half the width and height give the centre.
		tap(b.position.x + b.width / 2 + dx, b.position.y + b.height / 2 + dy, frames);
	}

	/** Ends the popups left open on the screen. */
	static void closePopups(final Screen screen) {
		// Ten frames first, then every frame still in transition is cancelled until none is.
		for (int i = 0; i < 10; i++) {
			Headless.run(() -> game.render());
		}
		while (screen.isInTransition()) {
			Screen.transitionCancelled = true;
			Headless.run(() -> game.render());
		}
	}

	/** Back to a freshly shown main menu, with no popup (the first-run sign-in prompt included). */
	static MainMenuScreen toMenu() {
		Headless.run(() -> game.changeState("menu"));
		Headless.run(() -> game.render());
		frames(() -> "menu".equals(game.getCurrentState().getName()));
		final MainMenuScreen menu = (MainMenuScreen) game.getScreen();
		closePopups(menu);
		return menu;
	}

	/** A new Level 1 battle, started as the level select does. */
	static BattleStationScreen startBattle() {
		// Clearing the saved game means the battle is a new one rather than a continued save.
		Headless.run(() -> Battlestation.profile.clearGame());
		toMenu();
		Headless.run(() -> {
			PlayScreen.level = Wave.Level.Level1;
			PlayScreen.level.setEndless(false);
			MainMenuScreen.startGame();
		});
		frames(() -> "play".equals(game.getCurrentState().getName()));
		final BattleStationScreen stage = (BattleStationScreen) game.getScreen();
		closePopups(stage);
		return stage;
	}

	static int credits() {
		// Credits are split across m1 and m2; interleave of the pair gives the count back.
		return ZOrderCode.interleave(Battlestation.profile.m1, Battlestation.profile.m2);
	}

	static void setCredits(final int credits) {
		final ZOrderCode code = ZOrderCode.deinterleave(credits);
		Battlestation.profile.m1 = code.x;
		Battlestation.profile.m2 = code.y;
	}

	static Weapon component(final Item item) {
		for (final Weapon w : PlayScreen.station.getComponents()) {
			if (w.getItem() == item) {
				return w;
			}
		}
		throw new AssertionError(item + " not on the station");
	}
}
