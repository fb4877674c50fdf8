package fi.braretec.framework.animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import fi.braretec.framework.library.LazyTextureRegion;
import fi.braretec.utils.XmlElement;

/**
 * The pose of a bone at one frame time. Position, rotation (degrees) and scale are set relative to
 * the parent frame; normalize() derives the world values the getters return. Sorted by time.
 */
public final class KeyFrame implements Comparable<KeyFrame> {

	/**
	 * Every normalize() call reuses this scratch vector, so calls must not overlap across threads.
	 */
	private static final Vector2 tmp = new Vector2();

	public int time;

	public KeyFrame parent;

	float x, y, rotation;

	float localScaleX = 1, localScaleY = 1;

	float accumulatedScaleX = 1, accumulatedScaleY = 1;

	private float worldX, worldY, worldRotation, worldScale = 1;

	/** the region shown at this frame, for key frames of a patch piece **/
	public LazyTextureRegion region;

	public KeyFrame(final int time) {
		this.time = time;
	}

	/** attributes t (time, default 1), x, y, r (default 0), sx, sy (default 1) **/
	public KeyFrame(final XmlElement xml) {
		// A missing time attribute gives frame 1, not frame 0.
		this(xml.getInt("t", 1));
		setPosition(xml.getFloat("x", 0), xml.getFloat("y", 0));
		setRotation(xml.getFloat("r", 0));
		setScale(xml.getFloat("sx", 1), xml.getFloat("sy", 1));
	}

	public KeyFrame(final float x, final float y, final float rotation,
			final float scaleX, final float scaleY,
			final LazyTextureRegion region, final float time) {
		// A fractional time is truncated toward zero, so 2.9 becomes frame 2.
		this((int) time);
		setPosition(x, y);
		setRotation(rotation);
		setScale(scaleX, scaleY);
		this.region = region;
	}

	public void setScale(final float x, final float y) {
		localScaleX = x;
		localScaleY = y;
	}

	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public void setRotation(final float rotation) {
		this.rotation = rotation;
	}

	public void setParent(final KeyFrame parent) {
		this.parent = parent;
	}

	/**
	 * Computes the world pose: the local offset is scaled by the parent's accumulated scale and
	 * turned by its world rotation; rotations add, scales multiply, the world scale is inherited.
	 */
	public void normalize() {
		// A root frame's world pose is its local pose; worldScale is left as it was set.
		if (parent == null) {
			worldX = x;
			worldY = y;
			worldRotation = rotation;
			accumulatedScaleX = localScaleX;
			accumulatedScaleY = localScaleY;
		} else {
			// The parent must be normalized first, since this reads its world values. Example: x
			// 10, parent scale 2 and rotation 90 give an offset of (0, 20).
			tmp.set(x * parent.accumulatedScaleX, y * parent.accumulatedScaleY)
					.rotateDeg(parent.worldRotation);
			worldX = parent.worldX + tmp.x;
			worldY = parent.worldY + tmp.y;
			worldRotation = parent.worldRotation + rotation;
			accumulatedScaleX = parent.accumulatedScaleX * localScaleX;
			accumulatedScaleY = parent.accumulatedScaleY * localScaleY;
			worldScale = parent.worldScale;
		}
	}

	public KeyFrame copy() {
		final KeyFrame copy = new KeyFrame(time);
		// The copy shares the same parent frame rather than copying it.
		copy.parent = parent;
		copy.x = x;
		copy.y = y;
		copy.rotation = rotation;
		copy.localScaleX = localScaleX;
		copy.localScaleY = localScaleY;
		copy.accumulatedScaleX = accumulatedScaleX;
		copy.accumulatedScaleY = accumulatedScaleY;
		copy.worldX = worldX;
		copy.worldY = worldY;
		copy.worldRotation = worldRotation;
		copy.worldScale = worldScale;
		copy.region = region;
		return copy;
	}

	/**
	 * A new frame at the given time whose local pose lies between prev and next, eased by the mode;
	 * times outside prev..next take the nearer one.
	 */
	public static KeyFrame interpolate(final int time, final KeyFrame prev,
			final KeyFrame next, final BoneAnimation.InterpolateMode mode) {
		// Equal times would divide by zero, so alpha is 0 and prev's pose is used. Example: prev
		// at 10, next at 20, time 15 gives alpha 0.5.
		final float alpha = next.time == prev.time ? 0
				: MathUtils.clamp((time - prev.time) / (float) (next.time - prev.time), 0, 1);
		final Interpolation in = mode.getInterpolation();
		// The new frame has no parent or region, and its world values stay unset until setParent
		// and normalize are called.
		final KeyFrame frame = new KeyFrame(time);
		frame.setPosition(in.apply(prev.x, next.x, alpha), in.apply(prev.y, next.y, alpha));
		// Rotation is eased as a plain number, so going from 350 to 10 turns back 340 degrees
		// through 180.
		frame.setRotation(in.apply(prev.rotation, next.rotation, alpha));
		frame.setScale(in.apply(prev.localScaleX, next.localScaleX, alpha),
				in.apply(prev.localScaleY, next.localScaleY, alpha));
		frame.worldScale = in.apply(prev.worldScale, next.worldScale, alpha);
		return frame;
	}

	public float getX() {
		return worldX;
	}

	public float getY() {
		return worldY;
	}

	public float getRotation() {
		return worldRotation;
	}

	/**
	 * This is the product of the local scales up to the root, as set by normalize().
	 */
	public float getScaleX() {
		return accumulatedScaleX;
	}

	public float getScaleY() {
		return accumulatedScaleY;
	}

	public float getWorldScale() {
		return worldScale;
	}

	public void setWorldScale(final float worldScale) {
		this.worldScale = worldScale;
	}

	@Override
	public int compareTo(final KeyFrame other) {
		// Only time is compared, so two frames at the same time sort as equal.
		return Integer.compare(time, other.time);
	}
}
