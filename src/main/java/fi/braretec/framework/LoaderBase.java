package fi.braretec.framework;

/**
 * flagA lets LoadState run post-load setup before isLoadDone; flagB is set once it has.
 */
public abstract class LoaderBase implements Loader {
	public boolean flagA;
	public boolean flagB;
}
