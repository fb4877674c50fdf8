package fi.braretec.utils;

/**
 * The running flag is true while paused, the reverse of its name.
 */
public final class Stopwatch {
	private long accumulated;
	private long startTime;
	private final String name;
	private final long[] laps;
	private int lapIndex;
	private boolean running;

	public Stopwatch(final String name) {
		this.startTime = System.currentTimeMillis();
		this.name = name;
		// The lap array holds 30 entries.
		this.laps = new long[30];
		this.lapIndex = 0;
		this.running = false;
	}

	public final void resume() {
		if (this.running) {
			this.running = false;
			this.startTime = System.currentTimeMillis();
		}
	}

	public final long elapsed() {
		// While paused, only the accumulated time is returned.
		return this.running ? this.accumulated : System.currentTimeMillis() - this.startTime + this.accumulated;
	}
	public final void start(){
		this.running = true;
		// start resets the accumulated time to zero.
		this.accumulated = 0L;
		startTime = System.currentTimeMillis();
	}

	public final void pause() {
		if (!this.running) {
			this.running = true;
			this.accumulated = System.currentTimeMillis() - this.startTime + this.accumulated;
		}
	}
}
