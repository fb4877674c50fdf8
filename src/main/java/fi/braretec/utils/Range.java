package fi.braretec.utils;

/**
 * Public pair; ViewportFitter returns width in min and height in max.
 */
public final class Range {
	public final int min;
	public final int max;

	public Range(final int min, final int max){
		this.min=min;
		this.max=max;
	}
}
