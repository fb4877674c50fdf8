package fi.braretec.framework.download;

import fi.braretec.framework.screen.ItemListener;
import fi.braretec.framework.screen.ScreenItem;

/**
 * Callback interface for Loading screens
 */
public interface LoadListener extends ItemListener {
	/**
         * Gets called when the ScreenItem can be used.
         * @param screen The ScreenItem that is ready
         */
	void onScreenReady(ScreenItem screen);
}
