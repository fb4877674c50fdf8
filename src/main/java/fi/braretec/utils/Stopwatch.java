/*
 * Tracks elapsed wall-clock milliseconds across pauses: pause adds the span run since startTime to
 * accumulated, and resume starts a fresh span.
 */
package fi.braretec.utils;

/**
 * Runs from its creation; reset clears it and holds it until resume.
 */
public final class Stopwatch {
	private long accumulated;
	private long startTime;
	private final String name;
	private final long[] laps;
	private int lapIndex;
	private boolean paused;

	public Stopwatch(final String name) {
		this.startTime = System.currentTimeMillis();
		this.name = name;
		this.laps = new long[30];
		this.lapIndex = 0;
		this.paused = false;
	}

	public final void resume() {
		if (this.paused) {
			this.paused = false;
			this.startTime = System.currentTimeMillis();
		}
	}

	/**
	 * A paused watch reports only accumulated, while a running one adds the live span, e.g. 500
	 * stored plus 200 since resume gives 700.
	 */
	public final long elapsed() {
		return this.paused ? this.accumulated : System.currentTimeMillis() - this.startTime + this.accumulated;
	}
	public final void reset(){
		this.paused = true;
		// reset sets the accumulated time to zero.
		this.accumulated = 0L;
		startTime = System.currentTimeMillis();
	}

	public final void pause() {
		if (!this.paused) {
			this.paused = true;
			this.accumulated = System.currentTimeMillis() - this.startTime + this.accumulated;
		}
	}
}
