/*
 * Turns one texture region into a single part placed at the channel's pose for each frame time at
 * which the channel is visible, so countPolygons and buildPolygons agree on one part or none.
 */
package fi.braretec.framework.animation;

import fi.braretec.framework.library.LazyTextureRegion;

/**
 * A channel that shows one texture region at its transform while it is visible.
 */
public class TextureChannel extends AbstractChannel {
	protected final LazyTextureRegion texture;
	
	public TextureChannel(LazyTextureRegion texture, KeyFrame dummy) {
		super(dummy);
		this.texture = texture;
	}

	@Override
	public final AnimationPolygon[] buildPolygons(KeyFrame aAt) {
		if (!isActiveAt(aAt.time)) {
			return null;
		}
		KeyFrame restore = transform.keyFrame;
		// The transform is pointed at aAt only to read the pose, then restored so the channel's
		// stored key frame is unchanged.
		transform.setBone(aAt);
		float scale = transform.getWorldScale();
		// The flip flags are 0, and both scales include the world scale.
		AnimationPolygon poly = new AnimationPolygon(transform.getWorldX(), transform.getWorldY(),
				transform.getWorldRotation(), transform.getScaledX() * scale,
				transform.getScaledY() * scale, 0, texture);
		transform.setBone(restore);
		return new AnimationPolygon[] { poly };
	}

	@Override
	public final int countPolygons(int aAnimationTime) {
		return isActiveAt(aAnimationTime) ? 1 : 0;
	}

	@Override
	public Channel copy(KeyFrame dummy) {
		return copyTo(new TextureChannel(texture, dummy));
	}
}
