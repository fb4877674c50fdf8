package fi.braretec.framework;

/**
 * setupBeforeDone lets LoadState run post-load setup before isLoadDone; setupDone is set once it
 * has.
 */
public abstract class LoaderBase implements Loader {
	public boolean setupBeforeDone;
	public boolean setupDone;
}
