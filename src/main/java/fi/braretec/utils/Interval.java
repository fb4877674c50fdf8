/*
 * Holds an immutable min and max int pair, readable within its package.
 */
package fi.braretec.utils;

public final class Interval {
	final int min;
	final int max;
	public Interval(final int min, final int max) {
		this.min=min;
		this.max=max;
	}
}
