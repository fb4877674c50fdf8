package fi.braretec.framework.library;

import fi.braretec.framework.animation.BoneAnimation;
import fi.braretec.framework.animation.FrameAnimation;

/**
 * This interface allows the Application to provide fallback animations and
 * audio for assets the Library can't find
 */
public interface AssetFallback
{
  /**
   * Returned when a name is not found, regardless of the name.
   */
  FrameAnimation getAnimation();

  BoneAnimation getBoneAnimation();

  Audio getAudio();

  boolean isAvailable();
}
