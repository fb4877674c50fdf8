package fi.braretec.framework.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.NumberUtils;

import fi.braretec.framework.animation.gen.GeometryData;
import fi.braretec.framework.animation.gen.EffectData;
import fi.braretec.framework.Game;
import fi.braretec.framework.library.LazyTextureRegion;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A bone of a skeleton system. A tree of these most likely
 * represents an actual skeleton architecture. That is however
 * not required.
 * 
 * The animations are based on a 'channel' system. An arbitrary 
 * amount of channels can be attached to a bone and each channel
 * can move, scale, rotate and animate simultaneously in one bone.
 * Each channel is only active during a number of specified keyframes.
 * 
 * Bone is of course moved, rotated and/or scaled on a keyframe base,
 * but when 'playback' happens the animation will smoothly interpolate
 * from one keyframe to another based on current time. This way all 
 * keyframes can have their locations on different timestamps.
 * 
 */
public final class Bone {
	
	/**
	 * Shared by every Bone; DecimalFormat is not thread-safe, so saving from several threads at
	 * once can garble numbers.
	 */
	private static final DecimalFormat format;
	
	static {
		DecimalFormat f;
		// US symbols keep the decimal separator a dot whatever the default locale, so saved files
		// read back the same everywhere.
		try {
			f = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		}
		catch (Exception e) {
			// Falls back to the default locale's symbols, where the separator may be a comma.
			f = new DecimalFormat("#.##");
		}
		format = f;
	}
	
	final Array<KeyFrame> keyframes = new Array<KeyFrame>();
	final Array<Bone> children = new Array<Bone>();
	private final Array<Channel> channels = new Array<Channel>();
	Bone parent;
	
	private KeyFrame current;
	private BoneAnimation.InterpolateMode interpolation;
	private int boneId;
	private String boneName;
	private boolean enabled;
	
	/**
	 * Public constructor constructing a Bone with a single keyframe at time 1.
	 */
	public Bone() {
		// Called before interpolation is set, so a new bone always starts with exactly one
		// keyframe at time 1, scale 1 by 1, which also becomes current.
		this.addKeyframe(1);
		interpolation = BoneAnimation.InterpolateMode.Linear;
		enabled = false;
	}
	
	/**
	 * Adds a keyframe at given timestamp to this bone. Note that this will
	 * also add a keyframe to <b>all children of this bone and all of their children</b>
	 * of given timestamp.
	 * @param animationTime Timestamp of the KeyFrame.
	 */
	public final void addKeyframe(int animationTime) {
		KeyFrame newKey = new KeyFrame(animationTime);
		keyframes.add(newKey);
		newKey.setScale(1, 1);
		// Only the first keyframe ever added becomes current; later additions leave the selection
		// unchanged.
		if (current == null) {
			current = newKey;
		}
		
		for (Channel channel : channels) {
		}
		
		// Recurses so every descendant gains a keyframe at the same time; adding a time that
		// already exists adds a duplicate.
		for (Bone child : children) {
			child.addKeyframe(animationTime);
		}
		
		// Sorting after each add keeps keyframes ordered by time, which getStartTime, getEndTime
		// and the before/after searches rely on.
		keyframes.sort();
	}
	
	/**
	 * Scale this Bone to given scale. Animations will scale
	 * accordingly and all of the animations attached on this bone
	 * or any of it's children will scale accordingly.
	 * @param x Target xScale value.
	 * @param y Target yScale value.
	 */
	public final void setScale(float x, float y) {
		current.setScale(x, y);
		this.updateChildren();
	}
	
	private void updateChildren() {
		for (Bone b : children) {
			b.updateChildren();
		}
	}
	
	/**
	 * Move this Bone to given coordinates. Animations will move
	 * accordingly and all of the animations attached on this bone
	 * or any of it's children will move accordingly.
	 * @param x Target x coordinate.
	 * @param y Target y coordinate.
	 */
	public final void setPosition(float x, float y) {
		current.setPosition(x, y);
		updateWorld();
	}
	
	private void updateWorld() {
		for (Bone b : children) {
			b.updateWorld();
		}
	}
	
	/**
	 * Rotates Bone to given rotation in degrees.
	 * @param rotationDegrees The target rotation of this Bone in degrees.
	 */
	public final void setRotation(float rotationDegrees) {
		current.setRotation(rotationDegrees);
		updateWorld();
	}
	
	/**
	 * Finds and returns the 'current' state of motion
	 * of this Bone.
	 * @return The currently active keyframe.
	 */
	public final KeyFrame getCurrent() {
		return current;
	}
	
	/**
	 * Selects given keyframe from this Bone, sets it's position, rotation 
	 * and scaling accordingly and does the same for all children of this Bone.
	 * @param animationTime The time of the keyframe <i>(not index of it!)</i>.
	 */
	public final void selectFrame(int animationTime) {
		// Matches on timestamp, not index; with duplicate times the first match in sorted order
		// wins.
		boolean found = false;
		for (KeyFrame key : keyframes) {
			if (key.time == animationTime) {
				current = key;
				if (parent != null) {
					// Links the selected frame to the parent's current frame so world values
					// accumulate down the tree.
					current.setParent(parent.current);
				}
				found = true;
				break;
			}
		}
		
		// Children are only advanced when this bone has the frame; otherwise the subtree keeps its
		// old selection and the known times are printed.
		if (found) {
			for (Channel channel : channels) {
				channel.apply(current);
			}
			
			for (Bone bone : children) {
				bone.selectFrame(animationTime);
			}
		}
		else {
			System.err.println(animationTime + " not found. have:");
			for (KeyFrame key : keyframes) {
				System.err.print(key.time + ",");
			}
			System.err.print("\n");
		}
	}
	
	/**
	 * Attaches a channel to this Bone.
	 * @param channel The Channel to add.
	 */
	private void addChannel(Channel channel) {
		channels.add(channel);
		channel.setIndex(boneId);
		for (KeyFrame key : keyframes) {
		}
	}
	
	/**
	 * Finds if this Bone has a keyframe at specific timestamp.
	 * @param animationTime Timestamp of the keyframe to look for.
	 * @return True if such exists.
	 */
	public final boolean hasKeyframe(int animationTime) {
		for (KeyFrame key : keyframes) {
			if (key.time == animationTime) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keyframes are sorted ascending, so this is the earliest time; it throws on an empty list.
	 */
	public final int getStartTime() {
		return keyframes.first().time;
	}
	
	public final int getEndTime() {
		return keyframes.get(keyframes.size-1).time;
	}
	
	/**
	 * Counts the amount of polygons for given keyframe. 
	 * @param animationTime the keyframe
	 * @return the amount
	 */
	final int countPolygons(int animationTime) {
		int count = 0;
		for (Channel channel : channels) {
			count += channel.countPolygons(animationTime);
		}
		for (Bone bone : children) {
			count += bone.countPolygons(animationTime);
		}
		return count;
	}
	
	private int fillInterpolated(AnimationPolygon[] array, int index, int animationTime, KeyFrame cur) {
		KeyFrame prev = findKeyframeBefore(animationTime);
		KeyFrame next = findKeyframeAfter(animationTime);
		KeyFrame interpolator = null;
		// Both searches fall back to the first or last keyframe, so on a non-empty list this
		// branch always runs; times outside the range clamp to the edge frames.
		if (prev != null && next != null) {
			interpolator = KeyFrame.interpolate(animationTime, prev, next, interpolation);
			interpolator.setParent(cur);
			interpolator.normalize();
			for (Channel channel : channels) {
				AnimationPolygon[] polys = channel.buildPolygons(interpolator);
				if (polys != null) {
					for (AnimationPolygon poly : polys) {
						array[index++] = poly;
					}
				}
			}
		}
		for (Bone bone : children) {
			// Children interpolate against this bone's interpolated frame, or against null when
			// none was built.
			index = bone.fillInterpolated(array, index, animationTime, interpolator);
		}
		return index;
	}
	
	/**
	 * Fills the given array with the AnimationPolygons of the current keyframe.
	 * Animation polygons are used to animate SpriteBatchSystems
	 * etc. mesh system.
	 * @param array The array to fill.
	 * @param index The index to start filling from.
	 * @return The index after the last written polygon.
	 */
	public final int fill(AnimationPolygon[] array, int index) {
		for (Channel channel : channels) {
			AnimationPolygon[] polys = channel.buildPolygons(current);
			if (polys != null) {
				for (AnimationPolygon aPoly : polys) {
					// Stops writing once the array is full, so polygons past its length are
					// dropped instead of throwing.
					if (array.length <= index) return index;
					array[index++] = aPoly;
				}
			}
		}
		
		for (Bone child : children) {
			index = child.fill(array, index);
		}
		
		return index;
	}
	
	private void insertInterpolated(int animationTime, KeyFrame cur)  {
		KeyFrame prev = findKeyframeBefore(animationTime);
		KeyFrame next = findKeyframeAfter(animationTime);
		KeyFrame builtInter = null;
		if (prev != null && next != null) {
			builtInter = KeyFrame.interpolate(animationTime, prev, next, interpolation);
			builtInter.setParent(cur);
			builtInter.normalize();
			// Replaces current with a frame that is not in keyframes, so a later selectFrame is
			// needed to return to a stored keyframe.
			current = builtInter;
			for (Channel channel : channels) {
				channel.apply(current);
			}
		}
		
		for (Bone child : children) {
			child.insertInterpolated(animationTime, builtInter);
		}
	}
	
	/**
	 * Sets this Bone and all of it's children to an interpolated
	 * state at the given timestamp when it lies in between two KeyFrames.
	 * @param animationTime Timestamp to interpolate to.
	 */
	public final void insertKeyframe(int animationTime) {
		this.insertInterpolated(animationTime, null);
	}
	
	/**
	 * Builds an AnimationFrame at specific keyframe.
	 * @param animationTime Keyframe to build.
	 * @return Result of the operation.
	 */
	public final AnimationFrame buildMesh(int animationTime) { 
		// Two passes: count first, then fill an exactly sized array.
		AnimationPolygon[] polys = new AnimationPolygon[this.countPolygons(animationTime)];
		this.fillInterpolated(polys, 0, animationTime, null);
		return new AnimationFrame(polys);
	}
	
	/**
	 * Finds the nearest interpolator keyframe BEFORE given timestamp.
	 * @param animationTime Timestamp to get interpolators from.
	 * @return The found keyframe, or the first one if none precedes it.
	 */
	private KeyFrame findKeyframeBefore(int animationTime) {
		// Keeps the last keyframe whose time is not after animationTime; for time 5 with keys 1,
		// 4, 8 it returns 4, and for time 0 it returns 1.
		KeyFrame ret = keyframes.first();
		for (KeyFrame keyframe : keyframes) {
			ret = animationTime < keyframe.time ? ret : keyframe;
		}
		return ret;
	}
	
	/**
	 * Finds the nearest interpolator keyframe AFTER given timestamp.
	 * @param animationTime Timestamp to get interpolators from.
	 * @return The found keyframe, or the last one if none follows it.
	 */
	private KeyFrame findKeyframeAfter(int animationTime) {
		for (KeyFrame keyframe : keyframes) {
			// Strictly later, so for time 4 with keys 1, 4, 8 this gives 8, and for time 9 the
			// last key, 8.
			if (keyframe.time > animationTime) {
				return keyframe;
			}
		}
		return keyframes.get(keyframes.size-1);
	}
	
	public final void applyCurrent() {
		current.normalize();
		updateWorld();
		for (Bone child : children) {
			child.applyCurrent();
		}
	}
	
	private Bone copyTree(Bone parent, int animationTime, boolean copyChannels) {
		Bone copy = new Bone();
		copy.parent = parent;
		// Drops the default keyframe made by the constructor so only the copied ones remain.
		copy.keyframes.clear();
		copy.interpolation = this.interpolation;
		copy.boneName = this.boneName;
		copy.boneId = this.boneId;
		for (KeyFrame key : keyframes) {
			KeyFrame copyKey = key.copy();
			if (parent != null) {
				// Copied keys point at the new parent's current frame, not at the matching
				// keyframe.
				copyKey.parent = parent.current;
			}
			else {
				copyKey.parent = null;
			}
			copy.keyframes.add(copyKey);
		}
		copy.channels.clear();
		// Children are copied only together with channels; without channels the copy is a single
		// bone.
		if (copyChannels) {
			for (Channel channel : channels) {
				Channel copyChan = channel.copy(copy.keyframes.get(0));
				copyChan.setIndex(copy.boneId);
				copyChan.setName(channel.getName());
				copy.channels.add(copyChan);
			}
			for (Bone bone : children) {
				copy.children.add(bone.copyTree(copy, animationTime, copyChannels));
			}
		}
		return copy;
	} 
	
	public final Bone copyAt(int animationTime, boolean copyChannels) {
		// The copy is set to this bone's current time, which must exist in it.
		Bone result = this.copyTree(null, animationTime, copyChannels);
		result.selectFrame(current.time);
		return result;
	}
	
	public final void loadFrames(XmlElement xml, int[] frameTimes) {
		if (xml.hasChildren()) {
			String interpolationMode = xml.getString("inter", null);
			if (interpolationMode != null) {
				interpolation = BoneAnimation.InterpolateMode.valueOf(interpolationMode);
			}
			boneName = xml.getAttribute("bid");
			boneId = xml.getInt("id");
			
			XmlElement pos = xml.getChildByName("pos");
			if (pos != null && pos.hasChildren()) {
				
				// Stored frames replace any existing ones, including the default frame from the
				// constructor.
				keyframes.clear();
				
				for (XmlElement posFrame : pos.getFirstChild()) {
					keyframes.add(new KeyFrame(posFrame));
				}
				
				// Assumes the first child of pos holds at least one frame; an empty list makes
				// current null.
				current = keyframes.first();
			}
			
			// Add copies of the preceding keyframe for the frame times that are missing:
			boolean sortRequired = false;
			for (int frame : frameTimes) {
				KeyFrame existing = null;
				for (KeyFrame key : keyframes) {
					if (key.time == frame) {
						existing = key;
						break;
					}
				}
				if (existing == null) { 
					KeyFrame inter = null;
					for (KeyFrame aInter : keyframes) {
						// Picks the latest keyframe before the missing time; if none precedes it,
						// that time stays missing.
						if (aInter.time < frame) {
							if (inter == null || inter.time <= aInter.time)
								inter = aInter;
						}
					}
					if (inter != null) {
						KeyFrame copy = inter.copy();
						copy.time = frame;
						keyframes.add(copy);
						sortRequired = true;
					}
				}
			}
			
			if (sortRequired) {
				keyframes.sort();
			}
			
			XmlElement childList = xml.getChildByName("c");
			if (childList != null && childList.hasChildren()) {
				for (XmlElement childElement : childList.getFirstChild()) {
					if (childElement.getName().equals("b")) {
						// Looks the id up within this bone's subtree, so child entries whose bone
						// was never built in load are skipped.
						Bone b = findBone(childElement.getInt("id"));
						if (b != null)
							b.loadFrames(childElement, frameTimes);
					}
				}
			}
		}
	}
	
	private Bone findBone(int boneId) {
		if (this.boneId == boneId) {
			return this;
		}
		else {
			for (Bone child : children) {
				Bone found = child.findBone(boneId);
				if (found != null) return found;
			}
		}
		return null;
	}
	
	private static void loadHierarchy(XmlElement xml, Bone bone) {
		if (xml.hasChildren()) {
			XmlElement childList = xml.getChildByName("c");
			if (childList != null) {
				for (XmlElement childElement : childList.getFirstChild()) {
					Bone b = new Bone();
					// b is always a fresh instance, so this identity check and the one inside are
					// always true.
					if (!bone.children.contains(b, true)) {
						// New bone!
						if (b.keyframes.size != bone.keyframes.size && b.channels.size == 0) {
							if (!bone.children.contains(b, true)) {
								bone.children.add(b); 
								b.keyframes.clear();
								b.current = null;
								for (Channel channel : b.channels) {
									channel.reset();
								}
								// Gives the child one keyframe per parent time so selectFrame
								// finds matching frames on both.
								for (KeyFrame key : bone.keyframes) {
									b.addKeyframe(key.time);
								}
							}
						}
						// Add existing found child
						else {
							bone.children.add(b);
						}
						
						b.parent = bone;
						if (bone.current != null) {
							// Needs the parent's current time to exist among the child's
							// keyframes; otherwise current stays as it was.
							b.selectFrame(bone.current.time);
							b.current.setParent(bone.current);
						}
					}
					
					// The id is set after linking, so findBone can locate the bone in later loads.
					b.boneId = childElement.getInt("id");
					
					if (childElement.hasChildren()) {
						loadHierarchy(childElement, b);
					}
				}
			}
		}
	}
	
	public final void load(XmlElement xml) {
		loadHierarchy(xml, this);
	}
	
	public final void loadChannels(XmlElement xml) {
		if(xml.hasChildren()) {
			for (XmlElement c : xml.getFirstChild()) {
				// Entries without a "bi" bone id are skipped; an unknown id is only reported.
				int id = c.getInt("bi", -1);
				if (id != -1) {
					Bone bone = findBone(id);
				
					if (bone == null) {
						System.out.println("did not find bone:" + id);
					}
					else {						
						Channel channel = null;
						int aid = c.getInt("a", -1);
						String ban = c.getAttribute("an");
						String boshader = c.getAttribute("fx");
						String gshader = c.getAttribute("ge");
						
						// Spawn a new channel:
						if (aid != -1) {
							// Checked in order: texture id, bone animation name, effect, then
							// geometry; the first present kind wins and entries with none add no
							// channel.
							LazyTextureRegion tex = Game.library.getMesh(aid);
							if (c.getInt("lv", -1) != -1) {
								channel = new LeveledTextureChannel(tex, bone.current);
							}
							else {
								channel = new TextureChannel(tex, bone.current);
							}
						}
						else if (ban != null) {
							BoneAnimation bAnim = Game.library.getBoneAnimation(ban, false);
							if (c.getInt("bu", 0) == 1) {
								channel = new NestedAnimationChannel(this.current, bAnim.getData());
							}
							else {
								channel = new BoneFollowChannel(this.current, 0, bAnim.getData());
							}
						}
						else if (boshader != null) {
							EffectData data = Game.library.findAssetById(boshader);
							channel = new EffectChannel(this.current, 0, data);
						}
						else if (gshader != null) {
							GeometryData data = Game.library.findAssetByName(gshader);
							channel = new GeometryChannel(this.current, 0, data);
						}
						
						if (channel != null) {
							// Added before load, so the index from setIndex is then replaced by
							// the "bi" value load reads.
							bone.addChannel(channel);
							channel.load(c);
						}
					}
				}
			}
		}
	}

	public final void clearKeyframes() {
		// Leaves current null; methods that use current will throw until a keyframe is added or
		// selected.
		keyframes.clear();
		current = null;
	}
	
	private static void saveChannels(Bone bone, XmlElement xml) {
		if (bone.channels.size > 0) {
			for (Channel channel : bone.channels) { 
				XmlElement e = xml.addChild(channel.getClass().getSimpleName());
				e.setAttribute("bi", bone.boneName);
				e.setAttribute("boi", channel.getName());
				e.setAttribute("x", format.format(channel.getTransform().getWorldX()));
				e.setAttribute("y", format.format(channel.getTransform().getWorldY()));
			}
		}
		for (Bone b : bone.children) {
			saveChannels(b, xml);
		}
	}
	
	private static void saveBones(Bone bone, XmlElement xml) {
		xml.setAttribute("bi", bone.boneId);
		xml.setAttribute("bid", bone.boneName);
		XmlElement tracks = xml.addChild("pos");
		tracks.setAttribute("x", format.format(bone.current.getX()));
		tracks.setAttribute("y", format.format(bone.current.getY()));
		
		for (Bone b : bone.children) {
			XmlElement dummy = xml.addChild("b");
			saveBones(b, dummy);
		}
	}
	
	@Override
	public final String toString() {
		XmlElement xml = FastXMLReader.parseString("<bone/>");
		
		saveBones(this, xml);
		
		saveChannels(this, xml.addChild("assets"));
		return xml.toString();
	}
	
	/**
	 * Unpacks a packed float color whose bytes are, from low to high, red, green, blue and alpha,
	 * each scaled from 0..255 to 0..1.
	 */
	public static Color toColor (float floatColor) {
		int intBits = NumberUtils.floatToIntColor(floatColor);
		return new Color((intBits & 0xff) / 255f, (intBits >>> 8 & 0xff) / 255f, (intBits >>> 16 & 0xff) / 255f, (intBits >>> 24 & 0xff) / 255f);
	}
	
	public static Color sharedColor = new Color();
}
