package fi.braretec.framework.events;

/** when focus or pause state changes **/
public interface Listener {

	/** if the app has regained focus or lost focus */
	void onFocusChanged(boolean value);

	/** if the app has been paused or resumed */
	void onPauseChanged(boolean value);

	/** the game reached a point where the platform may act, e.g. show an interstitial */
	void trigger(boolean value);
}
