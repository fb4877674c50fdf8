package fi.braretec.utils;

/**
 * A width and a height.
 */
public final class Range {
	public final int width;
	public final int height;

	public Range(final int width, final int height){
		this.width=width;
		this.height=height;
	}
}
