/*
 * Holds global settings in static fields and moves them to and from the game's Preferences. load
 * fills them from stored keys or from defaults, and save writes the same keys back with
 * notFirstTime set, so the next load takes the stored branch. With no Preferences object, load
 * uses fixed defaults and save does nothing.
 */
package fi.braretec.framework;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import fi.braretec.framework.library.Locale;

/** save globals */
public final class Settings {
	/* libgdx texture filters */
	public static TextureFilter minFilter = TextureFilter.Linear, magFilter = TextureFilter.Linear;

	public static volatile boolean soundEnabled, musicEnabled, googlePlus,
			langUnset;
	public static boolean musicPlayable = true;
	public static int height, width, touchX, touchY;
	public static float halfWidth, halfHeight;
	public static volatile float soundVolume, musicVolume;

	public static boolean disableAudio;
	protected static boolean codeUnlocked;

	// file endings
	public static String musicExt = ".ogg", soundExt = ".ogg";
	private static boolean firstRun;

	public static boolean isFirstRun() {
		return firstRun;
	}

	private static boolean versionChanged;
	public static boolean scaleEnabled = true;
	public static float scale = 1;
	public static int virtualWidth, virtualHeight;

	public static void load(final String version) {
		final Preferences prefs = Game.getInstance().prefs;
		// Volumes are reset on every load, so these values stay in force on a first run or without
		// preferences.
		soundVolume = 0.5f;
		musicVolume = 0.7f;
		if (prefs == null) {
			musicEnabled = true;
			soundEnabled = true;
			googlePlus = false;
			versionChanged = false;
			firstRun = false;
		} else {

			if (prefs.getBoolean("notFirstTime")) {
				musicEnabled = prefs.getBoolean("music");
				soundEnabled = prefs.getBoolean("sound");
				soundVolume = prefs.getFloat("soundVolume", 0.5f);
				musicVolume = prefs.getFloat("musicVolume", 0.7f);
				googlePlus = prefs.getBoolean("googlePlus", false);
				codeUnlocked = prefs.getBoolean("code");
				scale = prefs.getFloat("scale", scale);
				// Any stored version other than the one passed in marks the version as changed,
				// which isVersionChanged then reports.
				if (prefs.getString("v").equals(version)) {
					// same version
					versionChanged = false;
				} else {
					// new Version!
					versionChanged = true;
				}
				firstRun = false;
				try {
					final String lang = prefs.getString("lang");
					if (lang != null) {
						// langUnset is cleared before setLocale, so if Locale.valueOf or setLocale
						// throws, the exception is only printed and langUnset stays false.
						langUnset = false;
						Game.setLocale(Locale.valueOf(lang));
					} else
						langUnset = true;
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else {
				firstRun = true;
				codeUnlocked = false;
				soundEnabled = true;
				musicEnabled = true;
			}
		}
		// Checked last so disableAudio overrides both the stored and the default audio flags.
		if (disableAudio) {
			soundEnabled = false;
			musicEnabled = false;
		}
	}

	public static void save(final String version) {
		final Preferences prefs = Game.getInstance().prefs;
		if (prefs != null) {
			prefs.putBoolean("music", musicEnabled);
			prefs.putBoolean("sound", soundEnabled);
			prefs.putBoolean("notFirstTime", true);
			prefs.putBoolean("googlePlus", googlePlus);
			prefs.putFloat("musicVolume", musicVolume);
			prefs.putFloat("soundVolume", soundVolume);
			prefs.putString("v", version);
			prefs.putString("lang", Game.getLocale().toString());
			prefs.putFloat("scale", scale);
			prefs.flush();
		}

	}

	public static void setSize(final int width, final int height) {
		Settings.width = width;
		Settings.height = height;
		// Integer division happens before the conversion to float: a width of 801 gives halfWidth
		// 400.0, not 400.5.
		halfWidth = width / 2;
		halfHeight = height / 2;

	}

	public static boolean isVersionChanged() {
		return versionChanged;
	}

}
