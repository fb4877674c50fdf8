/*
 * Plays a nested Bone's mesh as part of this channel's frames. At a frame time the channel's own
 * pose is read, and each nested part is scaled, rotated and moved by that pose, so the nested
 * animation follows the channel's bone.
 */
package fi.braretec.framework.animation;

import com.badlogic.gdx.math.Vector2;

/**
 * A channel that plays another bone animation inside this one, at the same frame time, placed
 * at the channel's transform.
 */
public final class NestedAnimationChannel extends AbstractChannel {
	private static final Vector2 tmp = new Vector2();
	private final Bone data;
	
	public NestedAnimationChannel(KeyFrame dummy, Bone aData) {
		super(dummy);
		data = aData;
	}

	@Override
	public final AnimationPolygon[] buildPolygons(KeyFrame aAt) {
		if (!isActiveAt(aAt.time)) {
			return null;
		}
		// The transform is pointed at aAt only long enough to read the pose, then set back, so the
		// channel keeps its earlier key frame.
		KeyFrame restore = transform.keyFrame;
		transform.setBone(aAt);
		float x = transform.getWorldX(), y = transform.getWorldY(), rot = transform.getWorldRotation();
		// Each axis combines the accumulated scale with the world scale.
		float sx = transform.getScaledX() * transform.getWorldScale();
		float sy = transform.getScaledY() * transform.getWorldScale();
		transform.setBone(restore);
		
		AnimationPolygon[] polys = data.buildMesh(aAt.time).parts;
		for (int i = 0; i < polys.length; i++) {
			AnimationPolygon p = polys[i];
			// For example, a part at (10, 0) with sx 2 and rot 90 gets the offset (0, 20), added
			// to the channel's x and y.
			tmp.set(p.x * sx, p.y * sy).rotateDeg(rot);
			polys[i] = new AnimationPolygon(x + tmp.x, y + tmp.y, rot + p.rotation,
					sx * p.scaleX, sy * p.scaleY, p.flip, p.region);
		}
		return polys;
	}

	@Override
	public final int countPolygons(int aAnimationTime) {
		// Counts the nested bone's parts only while this channel is visible, matching the null
		// that buildPolygons returns otherwise.
		return isActiveAt(aAnimationTime) ? data.countPolygons(aAnimationTime) : 0;
	}

	@Override
	public final Channel copy(KeyFrame dummy) {
		return copyTo(new NestedAnimationChannel(dummy, data));
	}
}
