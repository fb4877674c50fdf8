/*
 * Shared base for channels: it holds a BoneTransform that places the channel relative to a
 * keyframe, plus time-stamped visibility keys that decide whether the channel is active. apply
 * points the transform at a keyframe and takes active from a key at that exact time or from the
 * latest earlier key, while load and copyTo fill keys and transform for subclasses.
 */
package fi.braretec.framework.animation;

import com.badlogic.gdx.utils.Array;

import fi.braretec.utils.XmlElement;

public abstract class AbstractChannel implements Channel {
	
	protected final BoneTransform transform;
	protected final Array<VisibilityKey> keys;
	protected int time;
	protected boolean active;
	protected String name;
	private int index;
	
	
	public AbstractChannel(KeyFrame dummy) {
		transform = new BoneTransform(dummy);
		// Unit scale is the starting point because BoneTransform divides offsets by these scales,
		// so they must not be zero.
		transform.scaleX = 1;
		transform.scaleY = 1;
		keys = new Array<VisibilityKey>();
		time = dummy.time;
	
		addKey(time, true);
		VisibilityKey found = findKey(time);
		if (found != null) {
			found.active = true;
		}
		else {
			addKey(time, true);
		}
		active = true;
	}
	
	@Override
	public void setName(String aName) {
		name = aName;
	}
	
	@Override
	public final String getName() {
		return name;
	}
	
	@Override
	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final BoneTransform getTransform() {
		return transform;
	}
	
	@Override
	public void apply(KeyFrame aTarget) {
		transform.setBone(aTarget);
		
		
		int searchTime = aTarget.time;
		VisibilityKey foundKey = findKey(searchTime);
		if (foundKey != null) {
			active = foundKey.active;
		}
		else  {
			active = computeActive(searchTime);
		}
		time = aTarget.time;
	}
	
	private boolean computeActive(int aTime) {
		// With no keys, as after reset, the current visibility holds.
		if (keys.size == 0) {
			return active;
		}
		// Returns the visibility of the latest key at or before aTime, or of the first key when
		// aTime precedes them all; e.g. keys 1:on and 10:off give on for 5 and off for 12. The
		// scan treats the keys as ascending by time.
		VisibilityKey prev = keys.first();
		for (VisibilityKey key : keys) {
			if (key.time > aTime)  {
				return prev.active;
			}
			prev = key;
		}
		return prev.active;
	}
	
	private VisibilityKey findKey(int aTime)   {
		for (VisibilityKey key : keys) {
			if (key.time == aTime) {
				return key;
			}
		}
		return null;
	}
	
	protected final boolean isActiveAt(int aTime) {
		VisibilityKey foundKey = findKey(aTime);
		return foundKey != null ? foundKey.active : computeActive(aTime);
	}
	
	private void addKey(int aTime, boolean aActive) {
		VisibilityKey toAdd = new VisibilityKey(aTime, aActive);
		keys.add(toAdd);
		keys.sort();
	}
	
	@Override
	public final void reset() {
		keys.clear();
	}
	
	@Override
	public void load(XmlElement xml) {
		transform.load(xml);
		keys.clear();
		// vf holds comma-separated entries, each parsed by VisibilityKey, and they are kept in
		// file order without sorting.
		for (String f : xml.getAttribute("vf").split(",")) {
			keys.add(new VisibilityKey(f));
		}
		index = xml.getInt("bi");
		name = xml.getAttribute("boid");
	}
	
	/**
	 * Gives the copy this channel's visibility keys and transform.
	 */
	protected final Channel copyTo(AbstractChannel copy) {
		// Clearing first drops the visible key the copy's constructor added, so the copy ends up
		// with exactly this channel's keys.
		copy.keys.clear();
		for (VisibilityKey key : keys) {
			copy.keys.add(key.copy());
		}
		copy.transform.copyFrom(transform);
		return copy;
	}
}
