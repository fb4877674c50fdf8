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

	void onResume2();

	void onPause2();
}
