/*
 * Runs the library loading steps in a fixed order on the executor, then clears
 * AssetLibrary.loading and records the elapsed milliseconds in the library. LoadState polls the
 * returned future and calls get once the loader allows post-load setup.
 */
package fi.braretec.framework;

import fi.braretec.framework.library.AssetLibrary;
import fi.braretec.framework.library.LibraryLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Background library load; it clears the loading flag LoadState set before submitting it.
 */
final class LibraryLoadTask implements Callable {
	final LoadState state;

	LibraryLoadTask(final LoadState state) {
		this.state = state;
	}

	@Override
	public final Object call() {
		long ts = System.currentTimeMillis();
		final String libName = state.loader.getLibraryName();
		final ExecutorService executor = Game.executor;
		// An exception from any step ends call early, leaving loading set, and is reported through
		// the future's get as an ExecutionException.
		LibraryLoader.loadLibraryFileChecked(libName);
		LibraryLoader.loadLibraryFile(state.loader.getLibraryPath());
		LibraryLoader.loadFonts();
		LibraryLoader.loadGameParams();
		LibraryLoader.loadAudio();
		LibraryLoader.loadGeneralFiles();
		AssetLibrary.loading = false;
		ts = System.currentTimeMillis() - ts;
		Game.library.setTimestamp(ts);
		if (Game.debugMode) {
			System.out.println("Time to load library:" + ts + " ms");
		}
		return true;
	}
}
