/*
 * Provides the desktop platform hooks: language from the JVM default locale, a device id derived
 * from the machine user and the game name, links opened through libGDX's net module, no analytics
 * listener, and an UnpaidStore as the billing handler.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.lorvitro.battlestation.stub.UnpaidStore;

import fi.braretec.framework.Game;
import fi.braretec.framework.PlatformServices;
import fi.braretec.framework.billing.InapStore;
import fi.braretec.framework.events.Listener;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * The desktop platform: language and a device id from the machine, links opened in the browser,
 * no analytics, and the billing stand-in (nothing can be bought).
 */
public final class DesktopPlatform implements PlatformServices {
	private final InapStore billing = new UnpaidStore();
	private String gameName = "Battlestation";
	private String version = "1.0";

	@Override
	public final void setGameName(final String game) {
		gameName = game;
	}

	@Override
	public final void setVersion(final String version) {
		this.version = version;
	}

	/**
	 * Returning null here is what Battlestation.isPlatformEnabled reads as no analytics.
	 */
	@Override
	public final Listener getAnalytics() {
		return null;
	}

	@Override
	public final String getVersion() {
		return version;
	}

	@Override
	public final InapStore getAdsHandler() {
		return billing;
	}

	@Override
	public final String getDeviceLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The same for one user on one machine.
	 */
	@Override
	public final String getDeviceId() {
		// The seed depends on gameName, so calling setGameName changes the id returned afterwards;
		// for example, user "ann" with home "/home/ann" gives the seed
		// "ann@/home/ann/Battlestation".
		final String seed = System.getProperty("user.name") + "@" + System.getProperty("user.home") + "/" + gameName;
		// A name-based UUID of the UTF-8 seed bytes, so the same seed always yields the same id.
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void openUrl(final String url) {
		Gdx.net.openURI(url);
	}

	@Override
	public final void openMarketLink(final String id) {
		// The id is appended to the store page address as given, without encoding.
		openUrl("https://play.google.com/store/apps/details?id=" + id);
	}

	@Override
	public final void rateGame() {
		openMarketLink(Game.getInstance().getGameId());
	}
}
