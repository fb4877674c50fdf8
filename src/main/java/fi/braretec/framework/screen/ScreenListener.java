package fi.braretec.framework.screen;

/**
 * Told once when a screen deactivates; the screen drops the listener after the call.
 */
public interface ScreenListener {
    /**
     * Called once per registration, so a listener must register again to hear a later
     * deactivation.
     */
    void onScreenDeactivated(Screen screen);
}
