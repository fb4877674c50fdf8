/*
 * Drives the first load as the ScreenLifecycle of the initial LoadingState. LoadingScreen polls
 * isReady each frame: the first poll prepares the loader and submits LibraryLoadTask. Once the
 * task is done and the loader allows it, the post-load hooks run once and state 0 is activated.
 * After the loader reports done, the next poll makes state 0 current, records session data and
 * replays any resize held during loading. isReady always returns false because the switch is made
 * by assigning game.currentState directly.
 */
package fi.braretec.framework;

import fi.braretec.framework.library.AssetLibrary;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class LoadState implements ScreenLifecycle {
	final Game game;
	private boolean loadStarted;
	private boolean loadFinished;
	private Future<Boolean> loadFuture;
	final Loader loader;
	/**
	 * Game.resize writes these fields while loading is still in progress.
	 */
	boolean resizePending;
	int pendingWidth;
	int pendingHeight;

	public LoadState(final Game game, final Loader loader) {
		this.game = game;
		this.loader = loader;
	}

	@Override
	public final void onStop() {
		loader.onLoadComplete();
	}

	@Override
	public final void onMove(final int x, final int y) {
	}

	@Override
	public final void onUpdate() {
		// Until the loader reports done it is asked to load its library each frame; after that,
		// state 0 is drawn behind the loading screen.
		if (!loadStarted) {
			loader.loadLibrary();
		} else {
			game.states.get(0).render();
		}

	}

	@Override
	public final void onKeyDown(final int keyCode) {
	}

	@Override
	public final void onStart() {
		AssetLibrary.loading = true;
		// Needs Game.executor, which create sets up before the first render.
		loadFuture = Game.executor.submit(new LibraryLoadTask(this));
	}

	@Override
	public final void onTouchDown(final float x, final float y, final int pointer, final int button) {
	}

	@Override
	public final void onDragged(final float x, final float y, final int pointer) {
	}

	@Override
	public final void onTouchUp(final float x, final float y, final int pointer, final int button) {
	}

	@Override
	public final boolean isReady() {
		if (loadFuture == null) {
			loader.prepare();
			onStart();
		} else if (loadStarted) {
			game.tracker.incrementInt("general", "sessions");

			game.tracker.setStringIfPresent("general", "lang", Game.locale.toString().toLowerCase());
			game.tracker.setStringIfPresent("general", "deviceLang", game.platform.getDeviceLanguage());

			// This bypasses Game's switch logic, so no fade or loading-state deactivation happens
			// here.
			game.currentState = game.states.get(0);
			loader.onLoadComplete();
			game.loaded = Game.initialized = true;
			if (resizePending) {
				Game.getInstance().resize(pendingWidth, pendingHeight);
			}
			if (Game.debugMode) {
				System.out.println("LoadState:loading complete");
			}
		} else if (loadFuture.isDone()) {
			final boolean ready = loader.isLoadDone();
			// a LoaderBase may allow the post-load setup before the loader reports completion
			boolean canInit = ready;
			if (!ready && loader instanceof LoaderBase) {
				canInit = ((LoaderBase) loader).setupBeforeDone;
			}
			// loadFinished keeps the setup to a single run, even though this branch repeats on
			// every poll until the loader is done.
			if (canInit && !loadFinished) {
				try {
					// A failure in the task is only printed, and setup continues regardless.
					this.loadFuture.get();
				} catch (final InterruptedException e) {
					e.printStackTrace();
				} catch (final ExecutionException e) {
					e.printStackTrace();
				}
				game.onLoadFinished();
				game.onLoaded();

				game.states.get(0).activate();
				loadFinished = true;
				if (loader instanceof LoaderBase) {
					((LoaderBase) loader).setupDone = true;
				}
			}
			// Only a finished loader moves on; the following poll then takes the loadStarted
			// branch.
			if (ready) {
				loadStarted = true;
			}
		}
		return false;
	}
}
