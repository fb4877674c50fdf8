/*
 * Exercises the main menu, level select, pause, station and promo screens of a booted headless
 * game by tapping world coordinates, then checks the profile, settings and screens. Class setup
 * deletes the profile and promo image files and starts a ServiceServer from a data file. It adds
 * the BUNDLE code to that server and sets the service URL property to the server's port before
 * boot. Teardown stops the server, clears the property and deletes the files again. Gdx.app,
 * Gdx.net, Gdx.input and System.out are swapped for recording versions only around single taps or
 * key presses and restored in finally blocks.
 */
package com.lorvitro.battlestation;

import static com.lorvitro.battlestation.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.lorvitro.battlestation.ai.Side;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.entities.Station;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Pickup;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.items.WeaponTarget;
import com.lorvitro.battlestation.stub.OfflineGameServices;
import com.lorvitro.battlestation.stub.UnpaidStore;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.screen.ScrollList;
import fi.braretec.framework.screen.Sizeable;
import fi.braretec.stub.ServiceServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menus and popups of the game, driven by taps on the screens of a running game (world
 * coordinates of the 480x800 layout), with the studio service stand-in answering.
 */
public final class MenuAndPopupTest {
	/**
	 * Shared by the whole class; its port is read back with getPort to build the service URL.
	 */
	private static ServiceServer server;

	@BeforeClass
	public static void start() throws Exception {
		removeFiles();
		// The data file is found under the basedir property, or under the working directory when
		// that property is not set.
		server = new ServiceServer(Paths.get(System.getProperty("basedir", "."), "stubs/service/data.txt")).start(0);
		// Adds a code named BUNDLE for the promo redeem test; the fields are passed as given.
		server.read("code BUNDLE,bundle,1,2020-01-01,2099-12-31,1000");
		// The URL ends in a slash and uses the port the server reports.
		System.setProperty("braretec.service.url", "http://127.0.0.1:" + server.getPort() + "/");
		// Boots with OfflineGameServices instead of a recording set of services.
		boot(new OfflineGameServices());
	}

	@AfterClass
	public static void stop() {
		server.stop();
		System.clearProperty("braretec.service.url");
		removeFiles();
	}

	private static void removeFiles() {
		// Deletes the profile and both promo images; a missing file is skipped, since delete just
		// returns false.
		for (final String name : new String[] { "profile", "promoIcon.png", "promo.png" }) {
			new File(System.getProperty("user.dir"), name).delete();
		}
	}

	/** The in-game buttons, placed as BattleStationScreen places them. */
	private static void tapUpgrade() {
		// With touchX and touchY both 0 this is 400,30; with touchX 10 and touchY 30 it becomes
		// 390,40.
		tap(400 - Settings.touchX, 30 + Settings.touchY / 3.0f);
	}

	private static void tapPause() {
		// With touchX 10 and touchY 30 the tap lands at 40,750.
		tap(Settings.touchX + 30, 780 - Settings.touchY);
	}

	/** A touch inside the upgrade grid cell of the weapon's slot; the tab acts on the release. */
	private static void touchSlot(final Weapon w) {
		// Slot 5 is column 2, row 1, so the touch is at 110 + 260 = 370 and 515 - 130 - 20 = 365.
		touch(110 + (w.getSlot() % 3) * 130, 515 - (w.getSlot() / 3) * 130 - 20);
	}

	private static List<Sizeable> levelList(final SelectLevelPopup popup) throws ReflectiveOperationException {
		// The field is looked up on SelectLevelPopup itself, so this also reads it from an
		// instance of a subclass.
		final Field field = SelectLevelPopup.class.getDeclaredField("levelList");
		field.setAccessible(true);
		final List<Sizeable> items = new ArrayList<Sizeable>();
		for (final Sizeable item : (ScrollList) field.get(popup)) {
			items.add(item);
		}
		return items;
	}

	private static String label(final MenuButton button) throws ReflectiveOperationException {
		// Reads the private text a MenuButton shows.
		final Field text = MenuButton.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(button);
	}

	@Test
	public void backOnTheMenuQuits() {
		toMenu();
		final List<String> exits = new ArrayList<String>();
		// All of it runs on the game thread. Gdx.app is swapped only around keyDown and put back
		// in finally.
		Headless.run(() -> {
			final Application app = Gdx.app;
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[] { Application.class }, (proxy, method, args) -> {
						// exit is recorded and not passed on, so the test JVM keeps running; every
						// other call goes to the real application.
						if (method.getName().equals("exit")) {
							exits.add("exit");
							return null;
						}
						return method.invoke(app, args);
					});
			try {
				game.getInputHandler().keyDown(Input.Keys.BACK);
			} finally {
				Gdx.app = app;
			}
		});
		assertEquals(1, exits.size());
	}

	@Test
	public void menuTogglesSoundAndMusic() {
		final MainMenuScreen menu = toMenu();
		final boolean music = Settings.musicEnabled;
		final boolean sound = Settings.soundEnabled;
		// The old button is kept because the toggle replaces it with a new one, which must also be
		// registered with the menu's input handler.
		final MenuButton musicButton = menu.musicButton;
		tap(240, menu.musicButton.getY());
		assertEquals(!music, Settings.musicEnabled);
		assertNotSame(musicButton, menu.musicButton);
		assertTrue(menu.getInputHandler().getItems().contains(menu.musicButton, true));
		tap(240, menu.soundButton.getY());
		assertEquals(!sound, Settings.soundEnabled);
	}

	@Test
	public void playOpensTheLevelSelectAndCloseLeavesIt() {
		// With no saved game, Play must open the level select rather than resume a game.
		Headless.run(() -> Battlestation.profile.clearGame());
		final MainMenuScreen menu = toMenu();
		tap(240, 415);
		assertTrue(menu.getUnderlyingScreen() instanceof SelectLevelPopup);
		tap(400, 50);
		assertFalse(menu.isInTransition());
	}

	@Test
	public void continueResumesTheSavedGame() {
		Headless.run(() -> {
			// Saves a game on Level1 at wave 4 with 777 credits; Play on the menu must then resume
			// with both values.
			PlayScreen.level = Wave.Level.Level1;
			setCredits(777);
			Battlestation.profile.saveTheGame(new Station(Side.Blue), new Wave(4));
		});
		toMenu();
		tap(240, 415);
		frames(() -> "play".equals(game.getCurrentState().getName()));
		assertEquals(4, ((BattleStationScreen) game.getScreen()).currentWave.number);
		assertEquals(777, credits());
	}

	@Test
	public void pausePopupContinuesOrStartsANewGame() {
		final BattleStationScreen stage = startBattle();
		Headless.run(() -> Battlestation.profile.saveTheGame(PlayScreen.station, new Wave(2)));
		tapPause();
		assertTrue(stage.getUnderlyingScreen() instanceof PausePopup);
		// Opening the pause popup pauses PlayScreen, and closing it with 400,50 must unpause it.
		assertTrue(PlayScreen.isPaused());
		tap(400, 50);
		assertFalse(stage.isInTransition());
		assertFalse(PlayScreen.isPaused());

		// The second pause, followed by a tap at 240,200, must return to the menu with beginNew at
		// 1.
		tapPause();
		tap(240, 200);
		frames(() -> "menu".equals(game.getCurrentState().getName()));
		assertEquals(1, Battlestation.profile.beginNew);
	}

	@Test
	public void pausePopupTogglesSoundAndMusic() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		tapPause();
		final PausePopup popup = (PausePopup) stage.getUnderlyingScreen();
		final boolean sound = Settings.soundEnabled;
		final boolean music = Settings.musicEnabled;
		// Sound is at 240,450 and music at 240,550. Each label shows the new setting, so sound
		// that was on reads sound off after the tap.
		tap(240, 450);
		tap(240, 550);
		assertEquals(!sound, Settings.soundEnabled);
		assertEquals(sound ? "sound off" : "sound on", label(popup.soundButton));
		assertEquals(!music, Settings.musicEnabled);
		assertEquals(music ? "music off" : "music on", label(popup.musicButton));
	}

	@Test
	public void tappedCashPickupPaysCredits() {
		startBattle();
		Headless.run(() -> {
			// Spawning the cash and zeroing credits in one game-thread step lets nothing pay out
			// between the two.
			Pickup.Type.Cash.spawn(240, 600, 1);
			setCredits(0);
		});
		touch(240, 600);
		// Credits are checked only as a lower bound of 50.
		assertTrue(credits() >= 50);
	}

	@Test
	public void upgradeCostsCreditsAndIsRefusedWithoutThem() {
		final BattleStationScreen stage = startBattle();
		tapUpgrade();
		final StationPopup popup = (StationPopup) stage.getUnderlyingScreen();
		// the Repair facility is not in the ship's weapon list, the grid must show it all the same
		final Weapon repair = component(Item.Repair);
		// Credits are set to the level-1 upgrade cost plus 5, so one upgrade to level 2 leaves
		// exactly 5 and a second touch is refused.
		setCredits(Item.Repair.getUpgradeCost(1) + 5);
		touchSlot(repair);
		assertEquals(2, repair.getLevel());
		assertEquals(5, credits());

		touchSlot(repair);
		assertEquals(2, repair.getLevel());
		// The refusal sets the popup's flash colour to red and leaves the level at 2.
		assertEquals(Color.RED, popup.flashColor);
	}

	@Test
	public void sellingRefundsAndRemovesThePart() {
		startBattle();
		tapUpgrade();
		// After the tap at 240,50, a touch on a slot sells the part in it.
		tap(240, 50);
		final Weapon bolter = component(Item.Bolter);
		setCredits(0);
		touchSlot(bolter);
		// The refund is half the part's price, and the part must be gone from both the components
		// and the weapons lists.
		assertEquals(Item.Bolter.getPrice() / 2, credits());
		assertFalse(PlayScreen.station.getComponents().contains(bolter, true));
		assertFalse(PlayScreen.station.getWeapons().contains(bolter, true));
	}

	@Test
	public void waveShipsDropInAndJoinTheBattle() {
		startBattle();
		final WeaponTarget bolter = (WeaponTarget) component(Item.Bolter);
		// Frames run until the bolter has a target; that ship must be on the red side and at a
		// scale of exactly 1.
		frames(() -> PlayScreen.entityManager.findTarget(PlayScreen.station, bolter) != null);
		final AlienShip ship = PlayScreen.entityManager.findTarget(PlayScreen.station, bolter);
		assertEquals(Side.Red, ship.side);
		assertEquals(1, ship.getScaleX(), 0);
	}

	@Test
	public void promoCodeRefusesAnEmptyCodeAndRedeemsABundle() throws InterruptedException {
		final MainMenuScreen menu = toMenu();
		Headless.run(() -> {
			Battlestation.profile.u2 = 0;
			Battlestation.profile.u1a2e = 0;
		});
		// Credits is at 240,205 and the promo code button at 100,50; the code screen lies two
		// levels under the menu.
		tap(240, 205);
		tap(100, 50);
		PromoCodeScreen codes = (PromoCodeScreen) menu.getUnderlyingScreen().getUnderlyingScreen();
		// Submitting with no code entered shows the invalid message and starts no redeem.
		tap(240, 350);
		assertEquals("Invalid code entered", codes.message);
		assertNull(codes.pendingRedeem);

		// Closing and reopening gives a fresh code screen.
		tap(240, 50);
		tap(100, 50);
		codes = (PromoCodeScreen) menu.getUnderlyingScreen().getUnderlyingScreen();
		final Input input = Gdx.input;
		// A proxy on Gdx.input answers the text prompt at once with BUNDLE and passes every other
		// call on.
		Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getTextInput")) {
						((Input.TextInputListener) args[0]).input("BUNDLE");
						return null;
					}
					return method.invoke(input, args);
				});
		try {
			tap(240, 405);
		} finally {
			Gdx.input = input;
		}
		tap(240, 350);
		// codes is reassigned above, so it is copied to a final local for the lambda.
		final PromoCodeScreen redeeming = codes;
		frames(() -> "Episode bundle received".equals(redeeming.message));
		assertEquals(1, Battlestation.profile.u2);
		// u2 is checked in memory, and u1a2e in the saved profile through reloadUntil, since the
		// save is written in the background.
		assertEquals(1, SaveDataTest.reloadUntil(d -> d.u1a2e == 1).u1a2e);
	}

	@Test
	public void promoCodeShowsAnErrorWhenTheRedeemFails() {
		final MainMenuScreen menu = toMenu();
		tap(240, 205);
		tap(100, 50);
		final PromoCodeScreen codes = (PromoCodeScreen) menu.getUnderlyingScreen().getUnderlyingScreen();
		Headless.run(() -> {
			// A failed redeem is set up by hand: submitted is set, and pendingRedeem is a callable
			// that throws IOException. Once that is cleared, the message must read error.
			codes.submitted = true;
			codes.pendingRedeem = Game.runCallable(() -> {
				throw new IOException("offline");
			});
		});
		frames(() -> codes.pendingRedeem == null);
		assertEquals("error", codes.message);
	}

	@Test
	public void promoIconOpensThePromoAndItsLink() {
		final MainMenuScreen menu = toMenu();
		// The icon at 400,80 is tapped only once the promo panel has a screen.
		frames(() -> menu.promoPanel.getScreen() != null);
		tap(400, 80);
		assertTrue(menu.getUnderlyingScreen() instanceof PromoScreen);
		final List<String> opened = new ArrayList<String>();
		final Net net = Gdx.net;
		// This proxy records the first argument of any Net call and returns true, so the link tap
		// is recorded and nothing opens.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> {
					opened.add((String) args[0]);
					return true;
				});
		try {
			tap(240, 80);
		} finally {
			Gdx.net = net;
		}
		assertEquals(PromoScreen.promoLink, opened.get(0));
		assertFalse(menu.isInTransition());
	}

	/** The level select of a player who has unlocked nothing, opened from the menu's Play. */
	private static SelectLevelPopup lockedLevelSelect() {
		Headless.run(() -> {
			// clearGame means Play opens the level select, and the four zeroed fields leave
			// nothing unlocked.
			Battlestation.profile.clearGame();
			Battlestation.profile.u1e = Battlestation.profile.u2 = Battlestation.profile.u2e = 0;
			Battlestation.profile.u1a2e = 0;
		});
		final MainMenuScreen menu = toMenu();
		tap(240, 415);
		return (SelectLevelPopup) menu.getUnderlyingScreen();
	}

	@Test
	public void bundleUnlocksTheLevelsOnlyWhenPaid() throws ReflectiveOperationException {
		final SelectLevelPopup popup = lockedLevelSelect();
		assertTrue(levelList(popup).stream().anyMatch(item -> item instanceof UnlockAllItem));
		// The tap at 370,205 asks to buy the bundle; the store has not been paid, so u2 stays 0.
		tap(370, 205);
		assertEquals(0, Battlestation.profile.u2);
		// markPaid on the platform's store records the payment.
		Headless.run(() -> ((UnpaidStore) game.platform.getAdsHandler()).markPaid("l1and2bundle"));
		// Frames run until the static iapRefresh is false; after that u2 is 1 and the unlock-all
		// row is gone.
		frames(() -> !SelectLevelPopup.iapRefresh);
		assertEquals(1, Battlestation.profile.u2);
		assertFalse(levelList(popup).stream().anyMatch(item -> item instanceof UnlockAllItem));
	}

	@Test
	public void restoreProductsAsksTheStoreAndUnlocksNothing() throws ReflectiveOperationException {
		final SelectLevelPopup popup = lockedLevelSelect();
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured around the restore tap at 150,50; the store's printed
		// message is the only sign that it was asked.
		System.setOut(new PrintStream(printed, true));
		try {
			tap(150, 50);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("no purchases to restore"));
		assertEquals(0, Battlestation.profile.u2);
		assertTrue(levelList(popup).stream().anyMatch(item -> item instanceof UnlockAllItem));
	}
}
