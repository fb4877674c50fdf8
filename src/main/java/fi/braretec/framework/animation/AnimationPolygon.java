package fi.braretec.framework.animation;

import fi.braretec.framework.library.LazyTextureRegion;

/**
 * One textured part of a frame: a region placed at an offset from the frame's centre, with its own
 * rotation (degrees), scale and flip flags (1 = mirror x, 2 = mirror y).
 */
public final class AnimationPolygon {

	/**
	 * x and y are offsets before the frame's own scale, mirror and rotation are applied.
	 */
	public final float x, y, rotation, scaleX, scaleY;

	/**
	 * Both bits may be set to mirror on both axes; AnimationFrame reads no other bits.
	 */
	public final int flip;

	/**
	 * Loaded on first draw by AnimationFrame.drawFrame.
	 */
	public final LazyTextureRegion region;

	public AnimationPolygon(final float x, final float y, final float rotation,
			final float scaleX, final float scaleY, final int flip,
			final LazyTextureRegion region) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.flip = flip;
		this.region = region;
	}

	@Override
	public String toString() {
		return "part x:" + x + " y:" + y + " r:" + rotation + " sx:" + scaleX
				+ " sy:" + scaleY + " fl:" + flip;
	}
}
