/*
 * Headless tests of the Game state machine. TestGame wires a platform that does nothing, a loader
 * that is always done, and three Shown states that are added once loading finishes. "level" gets a
 * proxy lifecycle whose isReady is false, so entering it has to go through a loading screen.
 * frames drives render on the headless thread with short sleeps, because loading and state changes
 * complete over several frames. The metrics test starts the stub server and waits for the body
 * that pause sends.
 */
package fi.braretec.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;

import org.junit.Test;

import fi.braretec.Headless;
import fi.braretec.framework.billing.InapListener;
import fi.braretec.framework.billing.InapStore;
import fi.braretec.framework.events.Listener;
import fi.braretec.framework.graphics.AnimationRenderer;
import fi.braretec.framework.input.DefaultInput;
import fi.braretec.stub.ServiceServer;
import fi.braretec.utils.Interval;
import fi.braretec.utils.Range;

public class GameTest {
	/**
	 * Counts how often the state was shown and hidden, so tests can check that each transition
	 * fires its callbacks exactly once.
	 */
	static final class Shown extends PausableScreen {
		int shown, hidden;

		Shown(final String name) {
			super(name, new AnimationRenderer());
		}

		/** A state that needs loading: it is entered through a loading screen driven by the lifecycle. */
		Shown(final String name, final ScreenLifecycle loading) {
			this(name);
			platformState = loading;
			setVisible(true);
		}

		@Override
		protected void update() {
		}

		@Override
		protected void render() {
		}

		@Override
		protected void onEnter() {
		}

		@Override
		public void onDispose() {
		}

		@Override
		protected void onShow() {
			shown++;
		}

		@Override
		protected void onHide() {
			hidden++;
		}
	}

	/**
	 * Reports its load as done at once and counts onLoadComplete calls. The library name and path
	 * are only returned here, never read.
	 */
	static final class TestLoader implements Loader {
		int completed;

		@Override
		public void loadLibrary() {
		}

		@Override
		public void onLoadComplete() {
			completed++;
		}

		@Override
		public void prepare() {
		}

		@Override
		public boolean isLoadDone() {
			// Always true, so the game never waits on this loader.
			return true;
		}

		@Override
		public String getLibraryName() {
			return "textures";
		}

		@Override
		public String getLibraryPath() {
			return "animations";
		}
	}

	static final class TestGame extends Game {
		Shown menu, play, level;

		TestGame(final Loader loader) {
			// The first Range matches the 480 by 800 resize the tests apply.
			super(new Range(480, 800), new Interval(320, 1000), new Interval(480, 1400), new TestPlatform(), loader);
			setInputHandler(new DefaultInput());
		}

		/**
		 * Runs once loading ends. Menu is added first, and it is the state the first test expects
		 * to see shown.
		 */
		@Override
		protected void onLoadFinished() {
			addState(menu = new Shown("menu"));
			addState(play = new Shown("play"));
			// The proxy answers isReady with false and every other call with null. Only methods
			// that return void or an object may be called on it besides isReady, because null
			// cannot unbox to a primitive.
			addState(level = new Shown("level", (ScreenLifecycle) Proxy.newProxyInstance(ScreenLifecycle.class.getClassLoader(),
					new Class<?>[] { ScreenLifecycle.class }, (proxy, method, args) -> method.getName().equals("isReady") ? false : null)));
		}

		@Override
		protected void loadResources() {
		}

		@Override
		protected void onVersionUpdate() {
		}

		@Override
		public String getGameId() {
			return "test";
		}

		@Override
		public InapListener createLoader() {
			return null;
		}

		@Override
		protected void onLoaded() {
		}

		@Override
		protected void onBeforeSuspend() {
		}

		@Override
		public void onAfterResume() {
		}
	}

	/**
	 * Supplies fixed device answers: version "1", language "en" and device id "device". Analytics
	 * and the store handler are null.
	 */
	static final class TestPlatform implements PlatformServices {
		@Override
		public void setGameName(final String game) {
		}

		@Override
		public void setVersion(final String version) {
		}

		@Override
		public Listener getAnalytics() {
			return null;
		}

		@Override
		public String getVersion() {
			return "1";
		}

		@Override
		public InapStore getAdsHandler() {
			return null;
		}

		@Override
		public String getDeviceLanguage() {
			return "en";
		}

		@Override
		public String getDeviceId() {
			return "device";
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void openUrl(final String url) {
		}

		@Override
		public void openMarketLink(final String id) {
		}

		@Override
		public void rateGame() {
		}
	}

	/**
	 * Each frame runs render on the headless thread, then sleeps 5 ms so work on other threads
	 * gets time between frames.
	 */
	private static void frames(final Game game, final int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Headless.run(game::render);
			Thread.sleep(5);
		}
	}

	@Test
	public void loadsThenShowsTheFirstStateAndChangesStateByName() throws InterruptedException {
		final TestLoader loader = new TestLoader();
		final TestGame game = new TestGame(loader);
		Headless.run(() -> {
			// create and resize run together on the headless thread before any frame is rendered.
			game.create();
			game.resize(480, 800);
		});
		// Renders up to 400 frames and stops as soon as menu is current. The assertSame below
		// fails if loading never reached menu.
		for (int i = 0; i < 400 && game.getCurrentState() != game.menu; i++) {
			frames(game, 1);
		}
		assertSame(game.menu, game.getCurrentState());
		assertEquals(1, game.menu.shown);
		assertEquals(1, loader.completed);
		// Game.initialized is static, so it stays set for every later test in the same JVM.
		assertTrue(Game.initialized);

		game.changeState("play");
		// The change takes effect on the next frame, not inside changeState.
		frames(game, 1);
		assertSame(game.play, game.getCurrentState());
		assertEquals(1, game.menu.hidden);
		assertEquals(1, game.play.shown);

		// An unknown name leaves the current state as it is.
		game.changeState("nowhere");
		frames(game, 1);
		assertSame(game.play, game.getCurrentState());

		game.changeState("level");
		frames(game, 1);
		// Level's lifecycle is never ready, so the game stays on a LoadingState whose next state
		// is level.
		assertTrue(game.getCurrentState() instanceof LoadingState);
		assertSame(game.level, game.getCurrentState().getNextState());
	}

	@Test
	public void pauseSendsTheUsageMetrics() throws Exception {
		final ServiceServer server = new ServiceServer(Paths.get(System.getProperty("basedir", "."), "stubs/service/data.txt")).start(0);
		// Pointed at the stub before the game is created. It is cleared in the finally block.
		System.setProperty("braretec.metrics.url", "http://127.0.0.1:" + server.getPort());
		try {
			final TestGame game = new TestGame(new TestLoader());
			Headless.run(() -> {
				game.create();
				game.resize(480, 800);
				// pause runs straight after create and resize, with no frame rendered in between.
				game.pause();
			});
			String body = null;
			// Polls up to 200 times at 50 ms intervals, about ten seconds in all. remove takes the
			// entry out, so each body is read once.
			for (int i = 0; i < 200 && body == null; i++) {
				Thread.sleep(50);
				// The map is read under its own monitor because another thread fills it.
				synchronized (server.metrics) {
					// The key is the request path: device id "device", then "unlicensed", then
					// game id "test" and version "1" joined by an underscore, all taken from
					// TestPlatform and TestGame.
					body = server.metrics.remove("/rest/usermetrics/device/unlicensed/test_1");
				}
			}
			// The body is passed as the failure message so a mismatch shows it. A body that is
			// still null after polling fails with a NullPointerException instead.
			assertTrue(body, body.contains("&data=<data>") && body.contains("<general"));
		} finally {
			server.stop();
			System.clearProperty("braretec.metrics.url");
		}
	}
}
