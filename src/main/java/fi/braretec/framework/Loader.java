/*
 * Hooks LoadState calls while loading; name and path feed LibraryLoadTask.
 */
package fi.braretec.framework;

public interface Loader {
	void loadLibrary();

	void onLoadComplete();

	void prepare();

	boolean isLoadDone();

	String getLibraryName();

	String getLibraryPath();
}
