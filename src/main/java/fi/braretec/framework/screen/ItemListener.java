/*
 * Callback that ScreenItem.reset invokes while the item is unlocked.
 */
package fi.braretec.framework.screen;

public interface ItemListener {
	void handle();

}
