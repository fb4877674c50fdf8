/*
 * Marker type for screen input handlers, adding nothing to InputListener.
 */
package fi.braretec.framework.screen;

import fi.braretec.framework.input.InputListener;

public interface ScreenInput extends InputListener {
    // empty
}
