package fi.braretec.framework;

import fi.braretec.framework.billing.InapStore;
import fi.braretec.framework.events.Listener;

/**
 * Platform hooks the game asks for language, device id, version and lifecycle callbacks.
 */
public interface PlatformServices {
	void setGameName(String game);

	void setVersion(String version);

	Listener getAnalytics();

	String getVersion();

	InapStore getAdsHandler();

	String getDeviceLanguage();

	String getDeviceId();

	void onResume();

	void onPause();

	/** opens the web page */
	void openUrl(String url);

	/** opens the store page of the app with the given id */
	void openMarketLink(String id);

	/** opens the store page where the player rates this game */
	void rateGame();
}
