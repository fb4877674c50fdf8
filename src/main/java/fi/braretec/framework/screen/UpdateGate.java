package fi.braretec.framework.screen;

/**
 * Lets ItemManager veto firing a tapped item.
 */
public interface UpdateGate {
	/**
	 * Returning false stops the tapped item from firing.
	 */
	boolean canStart();

}
