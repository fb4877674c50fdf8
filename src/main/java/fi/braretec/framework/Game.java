/*
 * The libGDX application listener that owns the state machine, the shared static services and the
 * app lifecycle. The constructor starts in a LoadingState around a LoadState, and create sets up
 * prefs, audio, the executor and settings. Each render applies a pending state change first: a
 * fade when the current state fades out, a loading screen when the target is visible, or a direct
 * switch. It then updates the current state and runs the registered runnables. pause and resume
 * save and restore settings, tracker data and meshes, and dispose tears everything down and clears
 * the static instance.
 */
package fi.braretec.framework;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Cursor.SystemCursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.billing.InapListener;
import fi.braretec.framework.collision.Force;
import fi.braretec.framework.collision.GravityForce;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.graphics.GuiRenderer;
import fi.braretec.framework.graphics.TrackingSpriteBatch;
import fi.braretec.framework.input.BaseInput;
import fi.braretec.framework.input.InputListener;
import fi.braretec.framework.input.PcInput;
import fi.braretec.framework.library.Audio;
import fi.braretec.framework.library.AssetLibrary;
import fi.braretec.framework.library.LibraryLoader;
import fi.braretec.framework.library.Locale;
import fi.braretec.framework.library.ManagedResource;
import fi.braretec.framework.screen.Screen;
import fi.braretec.framework.store.DataStore;
import fi.braretec.framework.store.TimedStore;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.Interval;
import fi.braretec.utils.Range;
import fi.braretec.utils.Stopwatch;
import fi.braretec.utils.ViewportFitter;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class Game implements ApplicationListener, StateSwitcher {
	public static volatile boolean debugMode;
	public static volatile ExecutorService executor;
	public static int renderCount;
	public static int resizeCount;
	public static Force gravity;
	public static volatile boolean initialized;
	public static AssetLibrary library;
	public static int resumeCount;
	public volatile boolean loaded;
	public volatile boolean quitting;
	public Preferences prefs;
	public volatile boolean running;

	public static final Random random = MathUtils.random;
	public static Locale locale;

	private static volatile Game instance;

	/**
	 * Uses the shared executor, or a new thread when none exists or the executor rejects the task
	 * (for example once it is shut down). Both this method and runCallable lock on the executor
	 * object.
	 */
	public static void runAsync(final Runnable r) {
		if (executor == null) {
			new Thread(r).start();
		} else {
			synchronized (executor) {
				try {
					executor.execute(r);
				} catch (final RejectedExecutionException e) {
					new Thread(r).start();
				}
			}
		}
	}

	public static Game getInstance() {
		return instance;
	}

	public static Locale getLocale() {
		return locale;
	}

	/**
	 * Reads the stored count (0 when absent), writes count + 1 and flushes at once, so a key
	 * holding 4 becomes 5. It does nothing before an instance with prefs exists.
	 */
	public static synchronized void incrementCounter(final String key) {
		if (instance != null && instance.prefs != null) {
			int count = instance.prefs.getInteger(key, 0);
			instance.prefs.putInteger(key, ++count);
			instance.prefs.flush();
		}
	}

	/**
	 * This is true when no game exists yet, or when the stored value for trackingId is 0 or below;
	 * an absent key reads as 0.
	 */
	public static boolean isFirstLaunch(final String trackingId, final int secret) {
		boolean first;
		if (instance == null) {
			first = true;
		} else {
			first = instance.prefs.getInteger(trackingId, 0) <= 0;
		}

		return first;
	}

	/**
	 * Requires a live instance. Besides storing the locale, it drops listener entries whose
	 * referents have been garbage-collected.
	 */
	public static void setLocale(final Locale locale) {
		Game.locale = locale;
		final Iterator<WeakReference<StateListener>> iterator = instance.listeners.iterator();
		while (iterator.hasNext()) {
			final StateListener listener = iterator.next().get();
			if (listener == null) {
				iterator.remove();
			}
		}
	}

	/**
	 * Stores the current wall-clock milliseconds under key and flushes them immediately.
	 */
	private static synchronized void storeTime(final String key) {
		if (instance != null && instance.prefs != null) {
			final long nowLong = new Date().getTime();
			instance.prefs.putLong(key, nowLong);
			instance.prefs.flush();
		}
	}

	/**
	 * The single-thread pool is shut down right after submit; the task still runs, the future
	 * still completes, and the thread ends afterwards.
	 */
	private static <T> Future<T> runOnNewExecutor(final Callable<T> task) {
		final ExecutorService runner = Executors.newFixedThreadPool(1);
		final Future f = runner.submit(task);
		runner.shutdown();
		return f;
	}

	protected GuiRenderer screenHandler;
	/**
	 * One instance is reused for every fade; render points it at the state being left.
	 */
	private final FadeState fadeState;
	/**
	 * This is set by requestStateChange or changeState and cleared after the next render performs
	 * the switch.
	 */
	private boolean stateChangeRequested;
	private final Range designSize;
	private final Interval widthRange;
	private final Interval heightRange;
	private final Stopwatch gameTimer;
	/**
	 * After construction and pause it holds a millisecond timestamp; resume overwrites it with the
	 * seconds spent suspended.
	 */
	private float lastResumeTime;
	private BaseInput inputHandler;
	private Array<Releasable> pendingDisposables;
	private volatile DataStore cacheFiles;
	volatile TimedStore tracker;
	GameState currentState;
	/**
	 * Registered through addState. Index 0 is the state LoadState makes current when loading
	 * finishes.
	 */
	final Array<GameState> states;
	/**
	 * A target named through changeState; it takes priority over the current state's own next
	 * state.
	 */
	private GameState pendingState;
	public final PlatformServices platform;
	private Array<Runnable> runnables;
	private Array<WeakReference<StateListener>> listeners;

	/**
	 * The first current state is a LoadingState with no next state, so the first renders drive
	 * loading through LoadState. A new AssetLibrary is always installed.
	 */
	public Game(final Range designSize, final Interval widthRange, final Interval heightRange, final PlatformServices platform,
			final Loader loader) {
		FastXMLReader.interning = true;
		this.designSize = designSize;
		this.widthRange = widthRange;
		this.heightRange = heightRange;
		Game.library = null;
		if (Game.library == null) {
			Game.library = new AssetLibrary();
		}
		this.platform = platform;
		states = new Array<>(false, 5);
		fadeState = new FadeState();
		final LoadState state = new LoadState(this, loader);
		currentState = new LoadingState(state, null);
		// GameState.requestExit routes through this static, so it must be set before any state
		// runs.
		GameState.game = this;
		resizeCount = 0;
		instance = this;
		gameTimer = new Stopwatch("gameTime");
		lastResumeTime = System.currentTimeMillis();
		resumeCount = 0;
		running = true;
		locale = Locale.EN;
		runnables = new Array<Runnable>();
		listeners = new Array<WeakReference<StateListener>>();
	}

	/**
	 * The state is appended and entered; enter runs onEnter only the first time for a given state.
	 */
	protected final void addState(final GameState state) {
		states.add(state);
		state.enter();
	}

	@Override
	public final void requestStateChange() {
		stateChangeRequested = true;
	}

	protected abstract void loadResources();

	protected abstract void onVersionUpdate();

	public abstract String getGameId();

	public abstract InapListener createLoader();

	protected abstract void onLoaded();

	protected abstract void onLoadFinished();

	protected abstract void onBeforeSuspend();

	public abstract void onAfterResume();

	/**
	 * Order matters here. prefs must exist before storeTime, managers and loaded libraries are
	 * cleared before loadResources, and the tracker exists before the version check may increment
	 * it. setInputHandler must have been called before create, or a null processor is installed.
	 */
	@Override
	public final void create() {
		prefs = Gdx.app.getPreferences("prefs");

		storeTime("fullscreenAdKey");

		MusicManager.clear();
		SoundManager.clear();
		Fonts.reset();
		Gdx.input.setInputProcessor(inputHandler);
		LibraryLoader.unload();
		loadResources();
		tracker = new TimedStore();
		if (debugMode) {
			System.out.println("app settings\nResolution:" + Settings.width + "x" + Settings.height);
			System.out.println("texture filters: min:" + Settings.minFilter + " mag:" + Settings.magFilter);
		}

		if (screenHandler == null) {
			screenHandler = new GuiRenderer();
		}

		library.clear();
		if (executor == null) {
			// At least 4 threads, or more on larger machines: 8 cores gives 8 threads and 2 cores
			// gives 4.
			final int cores = Math.max(4, Runtime.getRuntime().availableProcessors());
			if (debugMode) {
				System.out.println("executor with " + cores + " threads");
			}
			executor = Executors.newFixedThreadPool(cores);
		}
		if (gravity == null) {
			gravity = new GravityForce();
		}
		Screen.setGraphics(screenHandler);
		Settings.load(platform.getVersion());
		// On the first run only the language is guessed; a version change also counts an update
		// and calls onVersionUpdate.
		if (Settings.isFirstRun()) {
			// On a first run only the language is guessed. A version change counts an update,
			// guesses the language only if none was set, then calls onVersionUpdate.
			guessLanguage();
		} else if (Settings.isVersionChanged()) {
			if (debugMode) {
				System.out.println("Game: game is updated");
			}
			tracker.incrementInt("general", "updated");
			if (Settings.langUnset) {
				guessLanguage();
			}
			onVersionUpdate();
		}
		// The audio worker, if one was started, is kept so that quit can release it.
		final Releasable worker = Audio.startWorker();
		if (worker != null) {
			if (pendingDisposables == null) {
				pendingDisposables = new Array<Releasable>();
			}
			pendingDisposables.add(worker);
		}
	}

	/**
	 * Runs quit unless it already ran, then deactivates every registered state before freeing
	 * audio, managed resources, the library, the renderer and fonts. The executor gets up to 2000
	 * ms to finish queued work, including the async cache save. After that the statics are
	 * cleared, so later runAsync and runCallable calls use fresh threads.
	 */
	@Override
	public final void dispose() {
		if (!quitting) {
			quit();
		}
		MusicManager.disposeAll();
		SoundManager.disposeAll();
		if (debugMode) {
			System.out.println("Game: disposing");
		}
		for (final GameState state : states) {
			state.deactivate();
		}
		ManagedResource.disposeAll();
		if (library != null) {
			library.dispose();
		}
		if (this.screenHandler != null) {
			final GuiRenderer renderer = this.screenHandler;
			if (renderer.batch != null) {
				renderer.batch.dispose();
			}
			if (renderer.shapes.renderer != null) {
				renderer.shapes.renderer.dispose();
			}
		}
		Fonts.dispose();
		if (cacheFiles != null) {
			cacheFiles.saveAsync("cache", true);
		}
		if (executor != null) {
			if (debugMode) {
				System.out.println("Game: shutdown executer");
			}
			executor.shutdown();
			try {
				executor.awaitTermination(2000L, TimeUnit.MILLISECONDS);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			if (debugMode) {
				System.out.println("Game: executer shutdown");
			}
		}
		this.screenHandler = null;
		library = null;
		executor = null;
		instance = null;
		if (debugMode) {
			System.out.println("Game: disposed");
		}
	}

	/**
	 * Synchronized lazy creation, so concurrent callers share a single DataStore.
	 */
	public final synchronized DataStore getCacheFiles() {
		if (cacheFiles == null) {
			cacheFiles = new DataStore("cache", true);
		}
		return cacheFiles;
	}

	public final InputListener getInput() {
		return currentState.input;
	}

	public final Screen getScreen() {
		return currentState.getScreen();
	}

	public final GameState getCurrentState() {
		return currentState;
	}

	public final BaseInput getInputHandler() {
		return inputHandler;
	}

	public final TimedStore getTracker() {
		return tracker;
	}

	/**
	 * Matches the device language case-insensitively against locale names; a device reporting "en"
	 * selects Locale.EN. With no match the locale stays unchanged. A result of FI, SV, NO or DA is
	 * then replaced by EN.
	 */
	private void guessLanguage() {
		final String lang = platform.getDeviceLanguage().toLowerCase();
		for (final Locale locale : Locale.values()) {
			if (locale.toString().toLowerCase().equals(lang)) {
				Game.locale = locale;
				break;
			}
		}
		if (locale == Locale.FI || locale == Locale.SV || locale == Locale.NO || locale == Locale.DA) {
			locale = Locale.EN;
		}

		if (debugMode) {
			System.out.println("Game: guessLanguage lang:" + lang + " game:" + locale);
		}
	}

	/**
	 * Runs the subclass hook first, then persists settings, cache, prefs and play time. Meshes and
	 * sounds are released last.
	 */
	@Override
	public final void pause() {
		onBeforeSuspend();
		lastResumeTime = System.currentTimeMillis();
		if (debugMode) {
			System.out.println("Game: suspending");
		}
		Settings.save(platform.getVersion());
		int time = 0;
		if (cacheFiles != null) {
			cacheFiles.saveAsync("cache", true);
		}
		prefs.flush();
		if (gameTimer != null) {
			gameTimer.pause();
			// The elapsed value is divided by 1000 and truncated, so 125400 adds 125 to the
			// tracker's time counter; the timer restarts from zero.
			time = (int) (gameTimer.elapsed() / 1000);
			gameTimer.reset();
		}
		if (tracker != null) {
			tracker.addInt("general", "time", time);
			tracker.saveAsync("user", true);
			Game.runAsync(new FlushTask(this));
		}
		library.unloadMeshes();
		ManagedResource.initPending();
		SoundManager.stopAll();
		// This counter is incremented on pause as well as on resume.
		resumeCount++;
	}

	/**
	 * Setting quitting keeps dispose from calling quit a second time. The pending releasables are
	 * released once and then dropped, and per-frame runnables are cleared before libGDX is asked
	 * to exit.
	 */
	public final void quit() {
		if (debugMode) {
			System.out.println("Game: quitting");
		}
		if (tracker != null) {
			tracker.incrementInt("general", "quit");
		}
		quitting = true;
		if (pendingDisposables != null) {
			for (final Releasable r : pendingDisposables) {
				r.release();
			}
			pendingDisposables.clear();
			pendingDisposables = null;
		}
		runnables.clear();
		Gdx.app.exit();
	}

	@Override
	public final void render() {
		renderCount++;
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// hasTask decides whether a loading screen is inserted. The pending state's visibility
		// overrides that of the current state's next state, and it is forced false while a
		// LoadingState is current.
		if (stateChangeRequested) {
			boolean hasTask = false;
			if (currentState.getNextState() != null) {
				hasTask = currentState.getNextState().isVisible();
			}
			if (pendingState != null) {
				hasTask = pendingState.isVisible();
			}
			if (currentState instanceof LoadingState) {
				hasTask = false;
			}

			if (debugMode) {
				System.out.print("Game: change state [current: " + currentState.toString() + " fadeout:" + currentState.isFadingOut()
						+ " loadtask:" + hasTask + " ");
			}
			// A fading state is first wrapped by fadeState, which calls requestExit when its
			// second is up. fadeState never reports fading out, so that next pass takes the else
			// branch, using the next state and visibility it forwards from the wrapped state.
			if (currentState.isFadingOut()) {
				fadeState.setFadingState(currentState);
				currentState = fadeState;
			} else {
				if (hasTask) {
					GameState nextState = currentState.getNextState();
					if (pendingState != null) {
						nextState = pendingState;
						pendingState = null;

					}
					// The LoadingState gets the target's platform state as its lifecycle and the
					// target as its next state.
					final ScreenLifecycle platformState = nextState.getPlatformState();
					currentState.deactivate();
					currentState = new LoadingState(platformState, nextState);
				} else {
					currentState.deactivate();
					if (pendingState == null) {
						currentState = currentState.getNextState();
					} else {
						currentState = pendingState;
						pendingState = null;
					}
					currentState.onDispose();
				}
			}
			if (debugMode) {
				System.out.println(" , next: " + currentState.toString() + "]");
			}
			// Whatever became current is activated, whether that is the fade, a loading state or
			// the target.
			currentState.activate();
			stateChangeRequested = false;
		}
		SoundManager.update(Gdx.graphics.getDeltaTime());

		if (debugMode) {
			final SpriteBatch batch = GuiRenderer.instance.batch;
			if (batch instanceof TrackingSpriteBatch) {
				((TrackingSpriteBatch) batch).prepare();
			}
		}
		// Registered runnables run after the state update in every frame.
		currentState.update();
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	/**
	 * While a LoadState is loading, the size is stored so that isReady can replay it once loading
	 * completes. A size below 5 in both dimensions, such as 0x0, returns before any layout change.
	 */
	@Override
	public final void resize(final int width, final int height) {
		if (currentState instanceof LoadingState) {
			final ScreenLifecycle state = ((LoadingState) currentState).getLoadState();
			if (state instanceof LoadState) {
				final LoadState loadState = (LoadState) state;
				loadState.resizePending = true;
				loadState.pendingWidth = width;
				loadState.pendingHeight = height;
			}
		}
		if (width < 5 && height < 5) {
			return;
		}
		// The viewport is fitted from the current backbuffer size reported by Gdx.graphics, not
		// from the arguments, within the width and height ranges around the design size.
		final Range appSize = ViewportFitter.computeViewport(widthRange, heightRange, designSize, new Range(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()));
		Settings.setSize(appSize.width, appSize.height);
		BaseInput.updateScale();
		if (currentState != null) {
			currentState.dispose();
		}
		if (screenHandler != null) {
			// A virtual size, when one is set, takes precedence over the fitted app size for the
			// renderer.
			if (Settings.virtualWidth != 0) {
				screenHandler.resize(Settings.virtualWidth, Settings.virtualHeight);
			} else {
				screenHandler.resize(appSize.width, appSize.height);
			}
		}
		resizeCount++;
		if (tracker != null) {
			tracker.setStringIfPresent("general", "device", width + "x" + height);
		}
		if (debugMode) {
			System.out.println("Game: resize: " + width + " x " + height + " " + appSize.width + " x" + appSize.height);
		}
	}

	@Override
	public final void resume() {
		if (debugMode) {
			System.out.println("Game: resuming");
		}
		library.restoreMeshes();
		ManagedResource.releasePending();

		tracker.incrementInt("general", "sessions");
		// If the app paused at 1,000,000 ms and resumed at 1,030,000 ms, this becomes 30.0.
		lastResumeTime = (System.currentTimeMillis() - lastResumeTime) / 1000f;
		if (platform.getAdsHandler() != null) {
			platform.getAdsHandler();
		}
		gameTimer.resume();
		onAfterResume();
		resumeCount++;
	}

	/**
	 * Shows the hand over list items and the arrow elsewhere, where the platform has a mouse cursor.
	 */
	public final void updateCursor(final PcInput.StandardCursor cursor) {
		Gdx.graphics.setSystemCursor(cursor == PcInput.StandardCursor.OnListItem ? SystemCursor.Hand : SystemCursor.Arrow);
	}

	public final void setInputHandler(final BaseInput input) {
		inputHandler = input;
		input.setGame(this);
	}

	/**
	 * This is a linear search in which the first name match wins; an unknown name is ignored and
	 * only logged in debug mode. The switch happens on the next render.
	 */
	public final void changeState(final String name) {
		GameState next = null;
		for (final GameState state : states) {
			if (state.getName().equals(name)) {
				next = state;
				break;
			}
		}
		if (next != null) {
			pendingState = next;
			stateChangeRequested = true;
		} else if (debugMode) {
			System.out.println("could not find state:" + name);
		}
	}

	/**
	 * Callers always get a Future. The task goes to the shared executor, or to a one-off executor
	 * when none exists or it has been shut down, as after dispose.
	 */
	public static <T> Future<T> runCallable(final Callable<T> task) {
		Future f;
		if (executor == null) {
			f = runOnNewExecutor(task);
		} else {
			synchronized (executor) {
				if (executor.isShutdown()) {
					f = runOnNewExecutor(task);
				} else {
					f = executor.submit(task);
				}
			}
		}
		return f;
	}
}
