package fi.braretec.framework.animation;

import fi.braretec.framework.animation.gen.GeometryData;

/**
 * A channel that ties generated geometry to a bone. Geometry is not a textured part, so it adds
 * none to the built frames.
 */
public final class GeometryChannel extends AbstractChannel {
	private final int boneId;
	private final GeometryData data;
	
	public GeometryChannel(KeyFrame dummy, int aBoneId, GeometryData aData) {
		super(dummy);
		boneId = aBoneId;
		data = aData;
	}

	@Override
	public final AnimationPolygon[] buildPolygons(KeyFrame aAt) {
		// Null rather than an empty array, since geometry adds no parts to a frame.
		return null;
	}

	@Override
	public final int countPolygons(int aAnimationTime) {
		// Kept at 0 so the counted size matches the null parts above.
		return 0;
	}

	@Override
	public final Channel copy(KeyFrame dummy) {
		// The copy keeps the same bone id and the same geometry data object.
		return copyTo(new GeometryChannel(dummy, boneId, data));
	}
}
