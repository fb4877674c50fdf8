package fi.braretec.framework.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * One frame of a FrameAnimation: the parts drawn together around the frame's centre.
 */
public final class AnimationFrame {

	/** the untinted batch colour (opaque white), packed **/
	public static final float untintedColor = Color.WHITE.toFloatBits();

	/**
	 * A shared scratch vector, so drawFrame and its callers must draw on one thread at a time.
	 */
	private static final Vector2 offset = new Vector2();

	/** may hold trailing nulls, which are skipped **/
	public final AnimationPolygon[] parts;

	private boolean flipped;

	public AnimationFrame(final AnimationPolygon[] parts) {
		this.parts = parts;
	}

	/** mirrors the frame horizontally about its centre **/
	public final void setFlipped(final boolean flipped) {
		this.flipped = flipped;
	}

	/**
	 * Draws the frame centred at x,y, scaled and rotated (degrees) about that centre. Part regions
	 * are loaded on first use.
	 */
	public static void drawFrame(final AnimationFrame frame, final float x,
			final float y, final float scaleX, final float scaleY,
			final float rotation, final SpriteBatch batch) {
		// Flipping negates the part x offsets, the horizontal scales and the part rotations.
		final float mirror = frame.flipped ? -1 : 1;
		for (final AnimationPolygon part : frame.parts) {
			if (part == null)
				continue;
			// Regions load lazily, so the first draw of a part pays for its load.
			if (part.region.region == null)
				part.region.load();
			final float w = part.region.regionWidth, h = part.region.regionHeight;
			// Scaled, mirrored, then rotated. For example, a part at x 10 with scaleX 2, flipped,
			// at rotation 90 lands at offset (0, -20).
			offset.set(part.x * scaleX * mirror, part.y * scaleY).rotateDeg(rotation);
			// The origin is the region's centre, so scale and rotation pivot there.
			batch.draw(part.region.region, x + offset.x - w / 2, y + offset.y - h / 2,
					w / 2, h / 2, w, h,
					scaleX * part.scaleX * mirror * ((part.flip & 1) != 0 ? -1 : 1),
					scaleY * part.scaleY * ((part.flip & 2) != 0 ? -1 : 1),
					rotation + part.rotation * mirror);
		}
	}

	/** horizontal extent of the unrotated frame **/
	public static float width(final AnimationFrame frame) {
		return extent(frame, true);
	}

	/** vertical extent of the unrotated frame **/
	public static float height(final AnimationFrame frame) {
		return extent(frame, false);
	}

	private static float extent(final AnimationFrame frame, final boolean horizontal) {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (final AnimationPolygon part : frame.parts) {
			if (part == null)
				continue;
			final float centre = horizontal ? part.x : part.y;
			// Region size times the absolute scale; part rotation and flip bits do not affect the
			// extent.
			final float half = (horizontal ? part.region.regionWidth * Math.abs(part.scaleX)
					: part.region.regionHeight * Math.abs(part.scaleY)) / 2;
			min = Math.min(min, centre - half);
			max = Math.max(max, centre + half);
		}
		// Returns 0 when the parts are empty or all null. For example, parts at x 0 width 20 and
		// at x 30 width 10 give 45.
		return max > min ? max - min : 0;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("frame parts:" + parts.length);
		for (final AnimationPolygon part : parts) {
			// Null parts print as "null".
			sb.append("\n ").append(part);
		}
		return sb.toString();
	}
}
