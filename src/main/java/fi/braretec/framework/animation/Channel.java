package fi.braretec.framework.animation;

import fi.braretec.utils.XmlElement;

public interface Channel {
	/**
	 * Gets the name of this channel.
	 * @return the name
	 */
	public String getName();

	/**
	 * Sets the name for this channel.
	 * @param name the name
	 */
	public void setName(String name);
	
	/**
	 * Gets the Transform of this channel.
	 * @return a not null Transform.
	 */
	public BoneTransform getTransform();
	
	/**
	 * Applies this channel to the given keyframe.
	 * @param aTarget the target keyframe.
	 */
	public void apply(KeyFrame aTarget);
	
	/**
	 * Builds the polygons of this channel at the given keyframe.
	 * @param aAt the target.
	 * @return a poly array (can be null).
	 */
	public AnimationPolygon[] buildPolygons(KeyFrame aAt);
	
	/**
	 * Creates a copy of this channel in which all keyframes etc. are copied into new instances.
	 * @param dummy the keyframe the copy is attached to.
	 * @return a new channel.
	 */
	public Channel copy(KeyFrame dummy);
	
	/**
	 * Resets this channel. 
	 */
	public void reset();
	
	/**
	 * Determines how much polygons this channel makes up on a given keyframe.
	 * @param aAnimationTime the keyframe to investigate.
	 * @return the number of polygons in this channel.
	 */
	public int countPolygons(int aAnimationTime);
	
	/**
	 * Loads this channel from given xml configuration.
	 * @param xml the channel xml.
	 */
	public void load(XmlElement xml);

	/**
	 * Sets the bone index for this channel.
	 * @param aIndex the index.
	 */
	public void setIndex(int aIndex);
}
