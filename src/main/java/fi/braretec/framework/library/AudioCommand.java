/*
 * One queued sound operation that the audio worker runs and a pool reuses. execute branches on op:
 * Play and PlayPitch load the effect on demand and play it, Load only loads, and a command without
 * audio acts only on StopAll.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.SoundEffect;
import fi.braretec.framework.SoundManager;

/**
 * Queued audio operation, executed by the audio worker.
 */
public final class AudioCommand
{
	/**
	 * Filled on the caller's thread and read on the worker thread, hence volatile.
	 */
	public volatile Audio.AudioOP	op;
	volatile Audio					audio;
	volatile int						volume;
	volatile float					gain;

	public final void execute()
	{
		// StopAll is acted on only when audio is null; NoOp does nothing in either case.
		if (audio == null)
		{
			if (op == Audio.AudioOP.StopAll) SoundManager.stopSounds();
			return;
		}

		if (op == Audio.AudioOP.Play)
		{
			SoundEffect effect;
			if (audio.type == Audio.AudioType.Music)
				effect = null;
			else
			{
				if (audio.sound == null) audio.loadSound();
				effect = audio.sound;
			}
			if (effect != null) effect.play(volume);
		}
		else if (op == Audio.AudioOP.Load)
			audio.loadSound();
		else if (op == Audio.AudioOP.PlayPitch)
		{
			SoundEffect effect;
			if (audio.type == Audio.AudioType.Music)
				effect = null;
			else
			{
				if (audio.sound == null) audio.loadSound();
				effect = audio.sound;
			}
			if (effect != null) effect.playWithVolume(volume, gain);
		}
		// Cleared after each run with audio so the pooled command keeps no reference to the Audio.
		audio = null;
	}
}
