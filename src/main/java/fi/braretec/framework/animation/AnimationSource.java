package fi.braretec.framework.animation;

/**
 * Something the library can turn into a playable FrameAnimation.
 */
public interface AnimationSource {
	/**
	 * Returns the playable form of this source as a FrameAnimation.
	 */
	FrameAnimation getAnimation();
}
