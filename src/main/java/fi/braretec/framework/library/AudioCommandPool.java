/*
 * Pool of AudioCommands for the worker; create supplies a fresh command when the pool has none to
 * reuse.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.ObjectPool;

final class AudioCommandPool extends ObjectPool<AudioCommand>
{
	final AudioQueueWorker	owner;

	AudioCommandPool(AudioQueueWorker worker)
	{
		owner = worker;
	}

	@Override
	protected final AudioCommand create()
	{
		return new AudioCommand();
	}

}
