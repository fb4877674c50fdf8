package fi.braretec.framework.animation;

import fi.braretec.framework.animation.gen.EffectData;

/**
 * A channel that ties an effect to a bone. Effects are not textured parts, so it adds none to
 * the built frames.
 */
public final class EffectChannel extends AbstractChannel {
	private final int boneId;
	private final EffectData data;
	
	public EffectChannel(KeyFrame dummy, int aBoneId, EffectData aData) {
		super(dummy);
		boneId = aBoneId;
		data = aData;
	}

	@Override
	public final AnimationPolygon[] buildPolygons(KeyFrame aAt) {
		// Null rather than an empty array, since an effect adds no parts to a frame.
		return null;
	}

	@Override
	public final int countPolygons(int aAnimationTime) {
		// Kept at 0 so the counted size matches the null parts above.
		return 0;
	}

	@Override
	public final Channel copy(KeyFrame dummy) {
		// The copy keeps the same bone id and the same effect data object.
		return copyTo(new EffectChannel(dummy, boneId, data));
	}
}
