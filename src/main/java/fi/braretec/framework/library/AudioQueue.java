/*
 * Contract between audio callers and the worker: callers obtain a pooled command, fill and queue
 * it, the worker runs it, and recycleFinished pools it again.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.Releasable;

public interface AudioQueue extends Releasable, Runnable {

	public AudioCommand obtainCommand();

	public abstract void queueCommand(AudioCommand cmd);

	public MusicCommand obtainTask();

	public abstract void queueTask(MusicCommand cmd);

	void recycleFinished();

	void processCommands();

}
