package fi.braretec.framework.input;

import fi.braretec.framework.Releasable;

/**
 * Input base that also satisfies Releasable and Runnable.
 */
public abstract class PcInput extends BaseInput implements Releasable, Runnable
{

	/**
	 * Process-wide flag shared by every instance.
	 */
	public static boolean	initialized = false;

	/**
	 * Mouse cursor shapes the screens ask for.
	 */
	public enum StandardCursor
	{
		Normal, OnListItem
	}

}
