/*
 * Plays a copy of another bone tree inside this channel, retimed by the channel's visibility keys.
 * The constructor wraps the copy under a mirror bone; apply and buildPolygons map the parent time
 * to a time in that animation and pose mirror there, and buildPolygons also moves mirror onto the
 * channel's world transform before collecting polygons. computeActive sets inRange, which
 * buildPolygons and countPolygons read right after calling it, and each of these calls overwrites
 * mirror's single shared pose.
 */
package fi.braretec.framework.animation;

import fi.braretec.utils.XmlElement;

/**
 * A channel which animates by fitting another bone animation over
 * the original one.
 *
 */
public final class BoneFollowChannel extends AbstractChannel {
	private boolean looping, inRange;
	private int loopStart;
	private final Bone target;
	private final Bone mirror;
	private final int boneId;
	private int start, end;
	
	public BoneFollowChannel(KeyFrame dummy, int aBoneId, Bone aBoneAnimation) {
		super(dummy);
		boneId = aBoneId;
		target = aBoneAnimation;
		
		Bone targetBone = aBoneAnimation.copyAt(aBoneId, true);
		
		mirror = new Bone();
		// Mirror's default keyframe is dropped and it gets one keyframe per copied time; the copy
		// becomes its child only afterwards, since addKeyframe recurses into children.
		mirror.keyframes.clear();
		
		// we need to de-accumulate the bone animation, for it to work with this mode, thus:
		for (KeyFrame target : targetBone.keyframes) {
			mirror.addKeyframe(target.time);
			target.localScaleX = target.localScaleX / target.accumulatedScaleX;
			target.localScaleY = target.localScaleY / target.accumulatedScaleY;
		}
		mirror.children.add(targetBone);
		targetBone.parent = mirror;
		
		start = mirror.getStartTime();
		end = mirror.getEndTime();
		
		keys.clear();
		keys.add(new VisibilityKey(1, true));
	}

	@Override
	public final void apply(KeyFrame aTarget) {
		super.apply(aTarget);
		
		// AbstractChannel.computeActive is private, so super.apply used the base visibility rule
		// while this call uses this class's time mapping.
		int computedTime = this.computeActive(aTarget.time);
		if(mirror.hasKeyframe(computedTime)) {
			mirror.selectFrame(computedTime);
		}
		else {
			mirror.insertKeyframe(computedTime);
		}
	}
	
	// clamps time under this animation to fit the computed time of
	// this mirror bone animation.
	private int computeActive(int aTime) {
		if (this.isActiveAt(aTime)) {
			boolean wasActive = false;
			int currentLoopStart = 0;
			// Maps aTime into the mirrored animation, measured from the key where the current
			// active run began; e.g. with start 1, end 10, mirror ending at 10 or later and a run
			// starting at 5, time 14 gives (9+1)%10=0, which maps to 10, and time 23 gives 9.
			// Without looping the result is clamped to end.
			for (VisibilityKey key : keys) {
				if (aTime < key.time) {
					break;
				}
				if (key.active && !wasActive) {
					currentLoopStart = key.time;
				}
				wasActive = key.active;
			}
			loopStart = currentLoopStart;
			
			
			int keyTime = aTime - loopStart;
			if (keyTime < 0) {
				inRange = false;
				return start;
			}
			
			inRange = true;
			if (looping) {
				int endTime = mirror.getEndTime();
				if (endTime > end) {
					endTime = end;
				}
				
				int computed = (keyTime+start) % endTime;
			
				return computed == 0 ? endTime : computed;
			}
			else {
				int computed = (keyTime+start);
				return computed > end ? end : computed;
			}
		}
		else {
			inRange = false;
			return start;
		}
	}
	
	@Override
	public final void load(XmlElement xml) {
		super.load(xml);
		// Looping is on unless l is given as something other than 1; sf and se fall back to
		// mirror's own bounds.
		looping = xml.getInt("l", 1) == 1;
		start = xml.getInt("sf", start);
		end = xml.getInt("se", end);
	}

	@Override
	public final AnimationPolygon[] buildPolygons(KeyFrame aAt) {
		int computedTime = this.computeActive(aAt.time);
		// Stays null outside the active range; otherwise the transform points at aAt only while
		// posing and is then restored.
		AnimationPolygon[] polys = null;
		if (inRange) {
			KeyFrame restore = transform.keyFrame;
			transform.setBone(aAt);
			if(mirror.hasKeyframe(computedTime)) {
				mirror.selectFrame(computedTime);
			}
			else {
				mirror.insertKeyframe(computedTime);
			}
			
			mirror.setPosition(transform.getWorldX(), transform.getWorldY());			
			mirror.setScale(transform.getScaledX(), transform.getScaledY());
			mirror.setRotation(transform.getWorldRotation());
			mirror.getCurrent().setWorldScale(transform.getWorldScale());
			mirror.applyCurrent();
			
			polys = new AnimationPolygon[mirror.countPolygons(computedTime)];
			mirror.fill(polys, 0);
			
			transform.setBone(restore);
		}
		return polys;
	}
	
	@Override
	public final int countPolygons(int animationTime) {
		int sum = 0;
		int computedTime = this.computeActive(animationTime);
		if (inRange) {
			sum += this.mirror.countPolygons(computedTime);
		}
		return sum;
	}
	
	@Override
	public final Channel copy(KeyFrame dummy) {
		BoneFollowChannel copy = new BoneFollowChannel(dummy, boneId, target);
		copy.keys.clear();
		
		for (VisibilityKey key : keys) {
			copy.keys.add(key.copy());
		}
		
		copy.transform.copyFrom(transform);
		copy.looping = looping;
		copy.start = start;
		copy.end = end;
		return copy;
	}
}
