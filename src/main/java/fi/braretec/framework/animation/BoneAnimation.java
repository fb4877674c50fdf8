package fi.braretec.framework.animation;

import com.badlogic.gdx.math.Interpolation;

/** api to create smooth, frame based animation using bone based animation **/
public final class BoneAnimation {

	/**
	 * how each bone transition is interpolated
	 **/
	public enum InterpolateMode {
		Linear(Interpolation.linear), Smooth(Interpolation.smooth), Smoother(
				Interpolation.smoother), Smooth2(Interpolation.smooth2), Pow2(
				Interpolation.pow2), Pow2In(Interpolation.pow2In), Pow2Out(
				Interpolation.pow2Out), Pow3(Interpolation.pow3), Pow4(Interpolation.pow4),

		Exp5(Interpolation.exp5), Exp10(Interpolation.exp10),

		Circle(Interpolation.circle),

		Bounce(Interpolation.bounce), BounceIn(Interpolation.bounceIn), BounceOut(
				Interpolation.bounceOut),

		Elastic(Interpolation.elastic), ElasticIn(Interpolation.elasticIn), ElasticOut(
				Interpolation.elasticOut),

		Swing(Interpolation.swing), SwingIn(Interpolation.swingIn), SwingOut(
				Interpolation.swingOut);

		private final Interpolation inter;

		InterpolateMode(final Interpolation inter) {
			this.inter = inter;
		}

		public final Interpolation getInterpolation() {
			return inter;
		}

	}

	private FrameAnimation cache;

	/**
	 * The bone tree is shared. build temporarily changes its selected frame and restores it
	 * afterwards.
	 */
	private final Bone data;

	private float frameDuration;

	private final String name;

	public BoneAnimation(final Bone data,
			final String animationName) {
		super();
		this.data = data;
		frameDuration = 0.2f;

		name = animationName;
	}

	/**
	 * animation speed (in seconds)
	 */
	public final void setFrameDuration(final float duration) {
		frameDuration = duration;
		// Clears the cache field. build never reads it, so each call creates a new animation.
		cache = null;
	}

	/**
	 * build a runnable frameAnimation instead of the bone tree structure
	 */
	public final FrameAnimation build() {
		final int current = data.getCurrent().time;
		// Frames are numbered from 1, so index i in the array holds frame i + 1. The end time is
		// used directly as the frame count.
		final int frames = data.getEndTime();
		final AnimationFrame[] boneFrames = new AnimationFrame[frames];
		for (int i = 0; i < frames; i++)
			boneFrames[i] = data.buildMesh(i + 1);
		// Restores the frame that was selected before, since buildMesh changed the selection.
		data.selectFrame(current);
		final FrameAnimation anim = new FrameAnimation(boneFrames, name,
				frameDuration);
		return anim;
	}

	/**
	 * returns a bone that contains the entire structure that can be selectFrame
	 * to edit it
	 **/
	public final Bone getData() {
		return data;
	}

	@Override
	public final String toString() {
		return "bone anim:" + name + " data:\n" + data.toString();
	}
}
