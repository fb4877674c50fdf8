/*
 * Declares the lookups by name for the four asset kinds an element can use: animations, textures,
 * fonts and audio.
 */
package fi.braretec.framework.animation.gen;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.library.Audio;

/**
 * Finds the assets an element names.
 */
public interface AssetSource {
   FrameAnimation loadAnimation(String name);

   AssetTexture loadTexture(String name);

   AssetFont loadFont(String name);

   Audio loadAudio(String name);
}
