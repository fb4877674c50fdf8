package fi.braretec.framework.animation;

/**
 * Whether a channel is shown from a frame time on. Sorted by time.
 */
public final class VisibilityKey implements Comparable<VisibilityKey> {

	public int time;

	public boolean active;

	public VisibilityKey(final int time, final boolean active) {
		this.time = time;
		this.active = active;
	}

	/** one entry of the "vf" list: "time" (shown) or "time:1" / "time:0" **/
	public VisibilityKey(final String entry) {
		// Spaces around the entry are trimmed; a time that is not an integer throws
		// NumberFormatException.
		final String[] parts = entry.trim().split(":");
		time = Integer.parseInt(parts[0]);
		// Any flag other than "0" counts as shown, so both "5:x" and "5" are shown.
		active = parts.length < 2 || !"0".equals(parts[1]);
	}

	public VisibilityKey copy() {
		return new VisibilityKey(time, active);
	}

	@Override
	public int compareTo(final VisibilityKey other) {
		return Integer.compare(time, other.time);
	}
}
