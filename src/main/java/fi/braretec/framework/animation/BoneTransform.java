/*
 * Holds a channel's offset, scale and rotation relative to the keyframe it points at, and turns
 * them into world values using that keyframe's position, rotation and scale.
 */
package fi.braretec.framework.animation;

import fi.braretec.framework.math.AngleUtils;
import fi.braretec.utils.XmlElement;

public final class BoneTransform {
	private float x, y, rotation;
	float scaleX, scaleY;
	KeyFrame keyFrame;
	
	public BoneTransform(KeyFrame dummy) {
		this.keyFrame = dummy;
	}
	
	public final void setBone(KeyFrame keyFrame) {
		this.keyFrame = keyFrame;
	}
	
	public final float getWorldX() {
		// The offset is divided by |scaleX| and later multiplied by keyframe scale times scaleX,
		// so only the sign of scaleX remains; e.g. x 4, scaleX -2 and an unrotated unit keyframe
		// give keyframe x minus 4. This overwrites the shared AngleUtils.tmpVector.
		AngleUtils.tmpVector.x = x / Math.abs(scaleX);
		AngleUtils.tmpVector.y = y / Math.abs(scaleY);
		AngleUtils.tmpVector.rotate(keyFrame.getRotation());
		return keyFrame.getX() + AngleUtils.tmpVector.x * this.getScaledX();
	}
	
	public final float getWorldY() {
		AngleUtils.tmpVector.x = x / Math.abs(scaleX);
		AngleUtils.tmpVector.y = y / Math.abs(scaleY);
		AngleUtils.tmpVector.rotate(keyFrame.getRotation());
		return keyFrame.getY() + AngleUtils.tmpVector.y * this.getScaledY();
	}
	
	public final float getScaledX() {
		return keyFrame.getScaleX() * this.scaleX;
	}
	
	public final float getScaledY() {
		return keyFrame.getScaleY() * this.scaleY;
	}
	
	public final float getWorldRotation() {
		float rotation = keyFrame.getRotation();
		// A negative keyframe x scale mirrors its rotation before the channel's own rotation is
		// added.
		return (keyFrame.getScaleX() < 0 ? -rotation : rotation) + this.rotation;
	}
	
	public final float getWorldScale() {
		return keyFrame.getWorldScale();
	}
	
	public final void copyFrom(BoneTransform aToCopy) {
		this.x = aToCopy.x;
		this.y = aToCopy.y;
		this.scaleX = aToCopy.scaleX;
		this.scaleY = aToCopy.scaleY;
		this.rotation = aToCopy.rotation;
		// The keyframe reference is shared with aToCopy, not duplicated.
		keyFrame = aToCopy.keyFrame;
	}
	
	public final void load(XmlElement xml) {
		x = xml.getFloat("x");
		y = xml.getFloat("y");
		scaleX = xml.getFloat("sx");
		scaleY = xml.getFloat("sy");
		rotation = xml.getFloat("r");
	}
}
