/*
 * Keeps named music streams in a map and turns each playback request into a command queued on the
 * shared audio worker, so the work happens later rather than during the call. Every request takes
 * a pooled MusicCommand from the worker, fills only the fields its operation needs and queues it
 * back. Pause, resume and stop act on whatever the current stream holds at the moment they are
 * called.
 */
package fi.braretec.framework;

import com.badlogic.gdx.audio.Music;

import fi.braretec.framework.library.Audio;
import fi.braretec.framework.library.Audio.MusicOP;
import fi.braretec.framework.library.AudioQueue;
import fi.braretec.framework.library.MusicCommand;

import java.util.concurrent.ConcurrentHashMap;

public final class MusicManager {

	/**
	 * A concurrent map; load only queues a request and never puts an entry here, so a name can be
	 * played only once something else has added it.
	 */
	private static final ConcurrentHashMap<String, Music> music = new ConcurrentHashMap<String, Music>();
	public static volatile boolean enabled;
	private static volatile Music current = null;
	public static volatile boolean ready;

	public static void load(final String filePath, final String audioId) {
		final AudioQueue queue = Audio.getWorker();
		final MusicCommand command = queue.obtainTask();
		command.op = MusicOP.Load;
		command.filePath = filePath;
		command.audioId = audioId;
		queue.queueTask(command);
	}

	public static ConcurrentHashMap<String, Music> getMusics() {
		return music;
	}

	/**
	 * Drops the map entries and the current reference without disposing any stream; disposeAll is
	 * the path that releases them.
	 */
	public static void clear() {
		music.clear();
		current = null;
	}

	/**
	 * Stop is only queued, while dispose() runs on each stream right away, so the queued stop may
	 * reach a stream that has already been handed to dispose().
	 */
	public static void disposeAll() {
		stop();
		for (final Music stream : music.values()) {
			stream.dispose();
		}
		clear();
	}

	public static void pause() {
		if (current != null) {
			final AudioQueue queue = Audio.getWorker();
			final MusicCommand command = queue.obtainTask();
			command.music = current;
			command.op = MusicOP.Pause;
			queue.queueTask(command);
		}
	}

	public static void resume() {
		if (current != null) {
			final AudioQueue queue = Audio.getWorker();
			final MusicCommand command = queue.obtainTask();
			command.music = current;
			command.op = MusicOP.Resume;
			queue.queueTask(command);
		}
	}

	public static Music play(final String song, final boolean loop) {
		return playFadeIn(song, loop, Settings.musicVolume);
	}

	public static Music playFadeIn(final String song, final boolean loop,
			final float volume) {
		final Music stream = music.get(song);
		// A missing name only logs in debug mode and returns null. When music is disabled the
		// found stream is still returned but nothing is queued, and current is not set here in
		// either case.
		if (stream == null) {

			if (Game.debugMode)
				System.err.println("MusicManager: music not found:" + song);
		} else {
			if (Settings.musicEnabled) {
				final AudioQueue queue = Audio.getWorker();
				final MusicCommand command = queue.obtainTask();
				command.music = stream;
				command.op = MusicOP.PlayFadeIn;
				command.looping = loop;
				command.musicVolume = volume;
				queue.queueTask(command);
			}
		}
		return stream;
	}

	public static Music get(final String stream) {
		return music.get(stream);
	}

	public static Music getCurrent() {
		return current;
	}

	public static void setCurrent(final Music current) {
		MusicManager.current = current;
	}

	public static void stop() {
		if (current != null) {
			final AudioQueue queue = Audio.getWorker();
			final MusicCommand command = queue.obtainTask();
			command.music = current;
			command.op = MusicOP.Stop;
			queue.queueTask(command);
		}
	}

	public static void waitReady() {
		ready = false;
		final AudioQueue queue = Audio.getWorker();
		final MusicCommand command = queue.obtainTask();
		command.op = MusicOP.SetReady;
		queue.queueTask(command);
		// Polls every 10 ms; limit counts down from 500 and the loop breaks once it drops below
		// zero, so after 501 sleeps (about five seconds) it returns even if ready never became
		// true.
		int limit = 500;
		while (!ready) {
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			limit--;
			if (limit < 0) {
				break;
			}
		}
	}

}
