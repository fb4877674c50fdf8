/*
 * AssetLibrary caches one of these per animation name and reads it in the order frame animation,
 * source, bone animation; volatile makes a write on one thread visible to reads on another.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.animation.AnimationSource;
import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;

public final class AnimationEntry
{
  volatile public BoneAnimation    boneAnimation;
  volatile public FrameAnimation   animation;
  volatile public AnimationSource  animationSource;
}
