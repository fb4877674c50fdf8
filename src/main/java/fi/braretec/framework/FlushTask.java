/*
 * Pause-time job that Game.runAsync runs away from the render thread.
 */
package fi.braretec.framework;

final class FlushTask implements Runnable {
	final Game game;

	FlushTask(final Game game) {
		this.game = game;
	}

	@Override
	public final void run() {
		game.tracker.syncIfDue();
	}
}
