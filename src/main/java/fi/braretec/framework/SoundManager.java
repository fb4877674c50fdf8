/*
 * Keeps a registry of sound effects, loading each file only once, plays them subject to the sound
 * setting and volume, and ticks every registered effect's cooldown on update.
 */
package fi.braretec.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.library.Audio;
import fi.braretec.framework.library.Audio.AudioOP;
import fi.braretec.framework.library.AudioCommand;

import java.util.Iterator;

public final class SoundManager {

	private static final Array<SoundEffect> sounds = new Array<SoundEffect>();

	/**
	 * clears all registered sounds
	 */
	public static void clear() {
		sounds.clear();
	}

	/**
	 * clears and disposes all registered sounds
	 */
	public static void disposeAll() {
		for (int i = 0; i < sounds.size; i++)
			sounds.get(i).dispose();
		sounds.clear();
	}

	public static long play(final SoundEffect sound, final boolean loop,
			final float volume) {
		long id;
		// Returns -1 for a null effect and 0 when sound is disabled or the effect is disposed.
		// Otherwise the volume is scaled by Settings.soundVolume, so 0.5 times 0.8 plays at 0.4.
		if (sound == null)
			id = -1l;
		else {
			id = 0l;
			if (Settings.soundEnabled) {
				if (sound.disposed) {
					if (Game.debugMode)
						System.out
								.println("SoundManager: trying to play a sound that has been disposed");
				} else
					id = sound.sound.play(Settings.soundVolume * volume);
			}

		}
		return id;
	}

	public static synchronized SoundEffect load(String sound) {
		final String exportedSound = "exported/" + sound;
		SoundEffect se;
		for (final Iterator<SoundEffect> iterator = sounds.iterator(); iterator
				.hasNext();) {
			se = iterator.next();
			// An effect matches under either its plain name or its exported/ name, because the
			// stored name is the path that was actually loaded.
			if (se.name.equals(sound) || se.name.equals(exportedSound))
				return se;
		}

		try {
			FileHandle file = Gdx.files.internal(sound);
			// Falls back to the exported/ path when the plain internal file is missing; any load
			// failure returns null.
			if (!file.exists()) {
				sound = exportedSound;
				file = Gdx.files.internal(sound);
			}
			final Sound s = Gdx.audio.newSound(file);
			se = new SoundEffect(s, sound);
			sounds.add(se);
			return se;
		} catch (final Exception e) {
			if (Game.debugMode)
				e.printStackTrace();
			return null;
		}
	}

	/**
	 * change volume on the fly
	 * 
	 * @param sound
	 * @param id
	 * @param volume
	 */
	public static void setVolume(final SoundEffect sound, final long id,
			final float volume) {
		if (sound != null)
			sound.sound.setVolume(id, volume);
	}

	public static void stopAll() {
		// Queued on the audio worker, unlike stopSounds, which stops each registered sound at once
		// on the calling thread.
		final AudioCommand command = Audio.getWorker().obtainCommand();
		command.op = AudioOP.StopAll;
		Audio.getWorker().queueCommand(command);
	}

	public static void stopSounds() {
		for (int i = 0; i < sounds.size; i++) {
			sounds.get(i).sound.stop();
		}
	}

	public static void update(float delta) {
		Audio.updateAudio();
		// Caps the step at 25 ms, so a slow 0.1 s frame advances cooldowns by only 0.025, and a
		// 0.1 s cooldown takes at least four frames.
		if (delta > 0.025f)
			delta = 0.025f;
		for (int i = 0; i < sounds.size; i++) {
			final SoundEffect sound = sounds.get(i);
			if (sound != null)
				sound.tick(delta);
		}
	}

	public synchronized static void unload(final SoundEffect sound) {
		sound.dispose();
		sounds.removeValue(sound, true);
	}
}
