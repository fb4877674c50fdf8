/*
 * Drives one booted headless game through its screens with taps at layout coordinates, then checks
 * the shared profile, station and screen state. Class setup deletes the profile file and sets the
 * tutorial preference to 0 on the libGDX thread before boot hands the game the recording Services,
 * so the first battle begins with its tutorial. All tests share that game and that Services
 * instance, so each one begins with GameDriver's toMenu or startBattle, and every change to game
 * state goes through Headless.run. Private screen state is read by reflection through field and
 * rows.
 */
package com.lorvitro.battlestation;

import static com.lorvitro.battlestation.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorvitro.battlestation.ai.TargetStrategy.AttackPriority;
import com.lorvitro.battlestation.ai.TargetStrategy.ShipPriority;
import com.lorvitro.battlestation.entities.AlienShip;
import com.lorvitro.battlestation.items.HangarWeapon;
import com.lorvitro.battlestation.items.Item;
import com.lorvitro.battlestation.items.Weapon;
import com.lorvitro.battlestation.items.WeaponTarget;

import fi.braretec.Headless;
import fi.braretec.framework.Game;
import fi.braretec.framework.screen.Screen;
import fi.braretec.framework.screen.ScrollList;
import fi.braretec.framework.screen.Sizeable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Level select, credits, leaderboards, the battle screen, the shop, tactics, game over and the
 * tutorial, driven by taps on a running game (480x800 layout) whose game services note each call.
 */
public final class GameScreensTest {
	/** Game services that note what they are asked. */
	static final class Services implements GameServices {
		/**
		 * Each call is kept as short text built from the enum's toString, such as "show Level2" or
		 * "score 2 Level1". Tests check the last entry or search the whole list, and the list only
		 * empties when a test clears it.
		 */
		final List<String> calls = new ArrayList<String>();
		/**
		 * Starts signed in, and signIn sets it back to true; the sign-in prompt test sets it false
		 * first so the change can be seen.
		 */
		boolean signedIn = true;

		@Override
		public void signIn() {
			signedIn = true;
		}

		@Override
		public boolean isSignedIn() {
			return signedIn;
		}

		@Override
		public void showAchievements() {
			calls.add("achievements");
		}

		@Override
		public void showLeaderboard(final Battlestation.BLeaderboard b) {
			calls.add("show " + b);
		}

		@Override
		public void submitScore(final int score, final Battlestation.BLeaderboard b) {
			calls.add("score " + score + " " + b);
		}

		@Override
		public boolean unlockAchievement(final Battlestation.BAchievement a) {
			calls.add("unlock " + a);
			// Always reports the unlock as done.
			return true;
		}
	}

	/**
	 * One instance for the whole class; it is passed to boot and put back as
	 * Battlestation.services after the test that sets that to null.
	 */
	private static final Services services = new Services();

	@BeforeClass
	public static void start() {
		// Removes a profile file left in the working directory by an earlier run; delete just
		// returns false when there is none.
		new File(System.getProperty("user.dir"), "profile").delete();
		// Headless.run starts the application if needed and runs this on its thread, and it
		// returns only after the flush, so the preference is written before boot.
		Headless.run(() -> {
			// a first launch, so the battle screen has its tutorial
			Gdx.app.getPreferences("prefs").putInteger("tutorial", 0).flush();
		});
		boot(services);
	}

	@AfterClass
	public static void removeProfile() {
		// Deletes the profile these tests saved so it does not carry into another class or run.
		new File(System.getProperty("user.dir"), "profile").delete();
	}

	/**
	 * Scans the station's components for the one whose slot matches; null means the slot is empty,
	 * which emptySlot and the shop tests rely on.
	 */
	private static Weapon inSlot(final int slot) {
		for (final Weapon w : PlayScreen.station.getComponents()) {
			if (w.getSlot() == slot) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Only fields declared on the owner's own runtime class are found; an inherited one makes
	 * getDeclaredField throw NoSuchFieldException.
	 */
	private static Object field(final Object owner, final String name) throws ReflectiveOperationException {
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Copies the entries of a private ScrollList into a plain list so tests can index and search
	 * them; a field of another type fails the cast.
	 */
	private static List<Sizeable> rows(final Object owner, final String list) throws ReflectiveOperationException {
		final List<Sizeable> items = new ArrayList<Sizeable>();
		for (final Sizeable item : (ScrollList) field(owner, list)) {
			items.add(item);
		}
		return items;
	}

	/**
	 * The normal and endless cards of one level are told apart by their endless flag; if no card
	 * matches, the test fails.
	 */
	private static LevelButton card(final SelectLevelPopup popup, final Wave.Level level, final boolean endless)
			throws ReflectiveOperationException {
		for (final Sizeable item : rows(popup, "levelList")) {
			if (item instanceof LevelButton && ((LevelButton) item).level == level && ((LevelButton) item).endless == endless) {
				return (LevelButton) item;
			}
		}
		throw new AssertionError("no card");
	}

	/** Opens the shop from the upgrade grid on an empty slot. */
	private static BuyScreen openShop(final BattleStationScreen stage, final int slot) {
		// The button at 400,30 opens the station popup, which is then read back as the battle
		// screen's underlying screen.
		tap(400, 30);
		final StationPopup popup = (StationPopup) stage.getUnderlyingScreen();
		// Cells are 130 apart in rows of three: slot 4 is column 1, row 1, so the tap lands at 110
		// + 130 = 240 and 515 - 130 - 20 = 365.
		tap(110 + (slot % 3) * 130, 515 - (slot / 3) * 130 - 20);
		// The cast fails the test if the cell tap did not put a shop under the popup.
		return (BuyScreen) popup.getUnderlyingScreen();
	}

	/**
	 * Counts up from slot 0 until inSlot finds nothing, giving the lowest free slot number.
	 */
	private static int emptySlot() {
		int slot = 0;
		while (inSlot(slot) != null) {
			slot++;
		}
		return slot;
	}

	@Test
	public void levelCardShowsItsBestAndPlayStartsTheLevel() throws ReflectiveOperationException {
		Headless.run(() -> {
			// Clears any saved game and sets l1 to 12, the best the card must show. Level1's
			// endless mode is switched on so the test can check that the normal card still starts
			// a non-endless game.
			Battlestation.profile.clearGame();
			Battlestation.profile.l1 = 12;
			Wave.Level.Level1.setEndless(true);
		});
		final MainMenuScreen menu = toMenu();
		tap(240, 415);
		final LevelButton card = card((SelectLevelPopup) menu.getUnderlyingScreen(), Wave.Level.Level1, false);
		assertEquals("Best: 12", field(card, "bestText"));
		tap(card, 130, 0, 1);
		// Frames run until the current state is named play.
		frames(() -> "play".equals(game.getCurrentState().getName()));
		assertEquals(Wave.Level.Level1, PlayScreen.level);
		// Endless was on before the tap, so this checks that the normal card's tap turned it off.
		assertFalse(PlayScreen.level.isEndless());
	}

	@Test
	public void lockedLevelFlashesRedWithoutATokenAndStartsWithOne() throws ReflectiveOperationException {
		Headless.run(() -> {
			Battlestation.profile.clearGame();
			// With zero u2 and zero play tokens, the card tap must flash and leave the game on the
			// menu.
			Battlestation.profile.u2 = 0;
			Battlestation.profile.playTokens = 0;
		});
		final MainMenuScreen menu = toMenu();
		tap(240, 415);
		final SelectLevelPopup popup = (SelectLevelPopup) menu.getUnderlyingScreen();
		final LevelButton card = card(popup, Wave.Level.Level2, false);
		tap(card, 130, 0, 0);
		// A refusal tints the popup red: high red, low green.
		assertTrue(popup.popupColor.r > 0.9f && popup.popupColor.g < 0.2f);
		assertEquals("menu", game.getCurrentState().getName());

		// With one token, the same card starts Level2 and uses the token up, leaving 0.
		Headless.run(() -> Battlestation.profile.playTokens = 1);
		tap(card, 130, 0, 1);
		frames(() -> "play".equals(game.getCurrentState().getName()));
		assertEquals(Wave.Level.Level2, PlayScreen.level);
		assertEquals(0, Battlestation.profile.playTokens);
	}

	@Test
	public void creditsOpenFromTheMenuAndClose() {
		final MainMenuScreen menu = toMenu();
		// The credits button is at 240,205; 400,50 is the close spot these tests tap on several
		// popups.
		tap(240, 205);
		assertTrue(menu.getUnderlyingScreen() instanceof CreditsScreen);
		tap(400, 50);
		assertFalse(menu.isInTransition());
	}

	@Test
	public void leaderboardRowShowsItsBoard() throws ReflectiveOperationException {
		final MainMenuScreen menu = toMenu();
		tap(240, 345);
		final LeaderboardScreen boards = (LeaderboardScreen) menu.getUnderlyingScreen();
		// Row 1 of the board list is tapped; the last recorded call shows which board was asked
		// for.
		tap((LeaderboardEntry) rows(boards, "scrollList").get(1), 100, 0, 30);
		assertEquals("show Level2", services.calls.get(services.calls.size() - 1));
		tap(400, 50);
		assertFalse(menu.isInTransition());
	}

	@Test
	public void signInPromptSignsInOnYes() {
		final MainMenuScreen menu = toMenu();
		// Signing out on the shared Services gives the prompt's yes something to change.
		services.signedIn = false;
		// The prompt is opened directly on the game thread, so it is set up in step with the game
		// loop and not from the test thread.
		Headless.run(() -> menu.transitionTo("login to games services?", 95, new ConfirmScreen()));
		tap(150, 200);
		assertTrue(services.signedIn);
		assertFalse(menu.isInTransition());
	}

	@Test
	public void signInPromptWithoutGameServicesClosesOnYes() {
		final MainMenuScreen menu = toMenu();
		// With no services at all, yes must still close the prompt; finally puts the shared
		// Services back so later tests still have them.
		Battlestation.services = null;
		try {
			Headless.run(() -> menu.transitionTo("login to games services?", 95, new ConfirmScreen()));
			tap(150, 200);
			assertFalse(menu.isInTransition());
		} finally {
			Battlestation.services = services;
		}
	}

	@Test
	public void launchButtonSendsAndRecallsTheFighters() {
		startBattle();
		final HangarWeapon hangar = (HangarWeapon) component(Item.Hangar);
		// The button at 400,90 toggles: the first tap starts launching, the second stops it.
		tap(400, 90);
		assertTrue(hangar.isLaunching());
		tap(400, 90);
		assertFalse(hangar.isLaunching());
	}

	@Test
	public void clearedWaveIsSaved() {
		startBattle();
		// beginNew is 1 at the start of a battle and must fall to 0 once the first wave is
		// cleared, with wave 1 saved.
		assertEquals(1, Battlestation.profile.beginNew);
		final WeaponTarget bolter = (WeaponTarget) component(Item.Bolter);
		// the station's guns are helped: each enemy that has dropped into play is destroyed
		frames(() -> {
			Headless.run(() -> {
				// findTarget runs on the game thread each frame; a ship it finds gets zero energy,
				// and a null result is skipped until ships arrive.
				final AlienShip ship = PlayScreen.entityManager.findTarget(PlayScreen.station, bolter);
				if (ship != null) {
					ship.setEnergy(0);
				}
			});
			return Battlestation.profile.beginNew == 0;
		});
		assertEquals(1, Battlestation.profile.wave);
	}

	@Test
	public void buyingAPartCostsItsPriceAndInstallsIt() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		final int slot = emptySlot();
		final BuyScreen shop = openShop(stage, slot);
		final ItemButton row = (ItemButton) rows(shop, "itemList").get(0);
		// Credits are set to price + 10, so a purchase at that price leaves exactly 10.
		setCredits(row.item.getPrice() + 10);
		tap(row, 180, -25, 30);
		assertEquals(10, credits());
		// The item must now be in the chosen slot, and after the shop closes the station popup
		// must not still be in a transition.
		assertEquals(row.item, inSlot(slot).getItem());
		assertFalse(((StationPopup) stage.getUnderlyingScreen()).isInTransition());
	}

	@Test
	public void shopRefusesWithoutCreditsAndClosingInstallsNothing() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		final int slot = emptySlot();
		final BuyScreen shop = openShop(stage, slot);
		setCredits(0);
		tap((ItemButton) rows(shop, "itemList").get(0), 180, -25, 1);
		// The refusal tints the shop's credit text red.
		assertTrue(shop.creditsColor.r > 0.9f && shop.creditsColor.g < 0.2f);
		// Closing with 400,50 must install nothing and leave the static selectedItem null, so no
		// choice carries into the next shop.
		tap(400, 50);
		assertFalse(((StationPopup) stage.getUnderlyingScreen()).isInTransition());
		assertNull(inSlot(slot));
		assertNull(BuyScreen.selectedItem);
	}

	/** Opens the target settings of the weapon from its row on the Tactics tab. */
	private static Screen targetSettings(final BattleStationScreen stage, final Weapon weapon)
			throws ReflectiveOperationException {
		// The button at 260,30 opens the station popup; the tactics rows are read from its
		// tacticsTab.
		tap(260, 30);
		final StationPopup popup = (StationPopup) stage.getUnderlyingScreen();
		// Rows match by identity with the weapon. If none matches, nothing is tapped and whatever
		// is under the popup is returned.
		for (final Sizeable row : rows(popup.tacticsTab, "list")) {
			if (((ItemEntry) row).item == weapon) {
				tap((ItemEntry) row, 120, -25, 30);
			}
		}
		return popup.getUnderlyingScreen();
	}

	@Test
	public void tacticsRowOpensTheTargetSettingsWhereAutolaunchSwitches() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		final HangarWeapon hangar = (HangarWeapon) component(Item.Hangar);
		assertTrue(targetSettings(stage, hangar) instanceof TargetSettingsPopup);
		// The tap on the autolaunch switch at 300,610 must leave the hangar's autoLaunch false.
		tap(300, 610);
		assertFalse(hangar.autoLaunch);
	}

	@Test
	public void targetSettingsRowsSetTheWeaponsPriorities() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		final Weapon bolter = component(Item.Bolter);
		targetSettings(stage, bolter);
		// each row's hit box lies 15 below its label: attack rows from y 390, ship rows from 550, 25 apart
		tap(300, 375 - 25 * AttackPriority.Turrets.ordinal());
		tap(300, 535 - 25 * ShipPriority.Weakest.ordinal());
		assertEquals(AttackPriority.Turrets, bolter.getStrategy().attackPriority);
		assertEquals(ShipPriority.Weakest, bolter.getStrategy().shipPriority);
	}

	@Test
	public void intelActionShowsTheIntelTab() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		tap(400, 30);
		final StationPopup popup = (StationPopup) stage.getUnderlyingScreen();
		// The action is run directly instead of being tapped; both the popup's private activeTab
		// and the static currentTab must then show the intel tab.
		Headless.run(() -> new IntelTabAction(popup).handle());
		assertSame(popup.intelTab, field(popup, "activeTab"));
		assertEquals(StationPopup.TabType.Intel, StationPopup.currentTab);
	}

	@Test
	public void lostGameRecordsTheBestWaveAndSubmitsIt() {
		final BattleStationScreen stage = startBattle();
		// Signing in and clearing the recorded calls means the score submission is checked against
		// a clean list.
		services.signedIn = true;
		services.calls.clear();
		// The stored best l1 is 1, the current wave is 2, and the station's health is set to 0.
		Headless.run(() -> {
			Battlestation.profile.l1 = 1;
			stage.setCurrentWave(new Wave(2));
			PlayScreen.station.setHealth(0, 2000);
		});
		frames(() -> "gameover".equals(game.getCurrentState().getName()));
		// Game over raises l1 to 2 and submits a score of 2 on Level1's board.
		assertEquals(2, Battlestation.profile.l1);
		assertTrue(services.calls.contains("score 2 Level1"));
		// On the game over screen, 240,400 asks for the leaderboard and 240,320 returns to the
		// menu.
		tap(240, 400);
		assertTrue(services.calls.contains("show Level1"));
		tap(240, 320);
		frames(() -> "menu".equals(game.getCurrentState().getName()));
	}

	@Test
	public void rateButtonFromWaveTenRatesTheGame() {
		final BattleStationScreen stage = startBattle();
		Headless.run(() -> {
			stage.setCurrentWave(new Wave(10));
			PlayScreen.station.setHealth(0, 2000);
		});
		frames(() -> "gameover".equals(game.getCurrentState().getName()));
		final List<String> opened = new ArrayList<String>();
		final Net net = Gdx.net;
		// Gdx.net becomes a proxy that records openURI and passes every other call to the real
		// Net; finally restores the real one even if the tap throws.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> method.getName().equals("openURI") ? opened.add((String) args[0])
						: method.invoke(net, args));
		try {
			tap(240, 240);
		} finally {
			Gdx.net = net;
		}
		// The opened link must end with id= followed by the game's id.
		assertTrue(opened.stream().anyMatch(url -> url.endsWith("id=" + game.getGameId())));
	}

	@Test
	public void achievementsButtonShowsTheAchievements() {
		toMenu();
		tap(240, 275);
		assertTrue(services.calls.contains("achievements"));
	}

	@Test
	public void wonGameUnlocksKillBoss() {
		final BattleStationScreen stage = startBattle();
		services.signedIn = true;
		Headless.run(() -> {
			// The tracker's KillBoss flag is reset first, so after the win both the recorded
			// unlock call and the stored true flag are new.
			Game.getInstance().getTracker().setBoolean("achievements", "KillBoss", false);
			stage.onGameWon();
		});
		frames(() -> "gameover".equals(game.getCurrentState().getName()));
		assertTrue(services.calls.contains("unlock KillBoss"));
		assertTrue(Game.getInstance().getTracker().getBoolean("achievements", "KillBoss", false));
	}

	@Test
	public void tutorialHoldsTheBattleForItsTipsUntilTheThirdWave() throws ReflectiveOperationException {
		final BattleStationScreen stage = startBattle();
		// spawnBlocked is a private static on PlayScreen, so it is read with a null owner.
		final Field blocked = PlayScreen.class.getDeclaredField("spawnBlocked");
		blocked.setAccessible(true);
		assertTrue(blocked.getBoolean(null));
		// Frames run until the tutorial releases the hold; a reflection failure is turned into an
		// AssertionError so it fails the test.
		frames(() -> {
			try {
				return !blocked.getBoolean(null);
			} catch (final IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// Completing wave 3 must end the tutorial, after which isFirstLaunch for tutorial with 1
		// reports false.
		Headless.run(() -> stage.onWaveComplete(new Wave(3)));
		assertFalse(Game.isFirstLaunch("tutorial", 1));
	}
}
