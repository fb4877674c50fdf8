/*
 * Resolves asset names to animations, textures, fonts and audio through the global Game.library
 * and Fonts.
 */
package fi.braretec.framework.animation.gen;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.library.Audio;

final class AssetResolver implements AssetSource {
   @Override
   public final FrameAnimation loadAnimation(String name) {
      return Game.library.getAnimation(name);
   }

   @Override
   public final AssetTexture loadTexture(String name) {
      // A null name returns null without a library lookup.
      return name == null?null:Game.library.findAssetByName(name);
   }

   @Override
   public final AssetFont loadFont(String name) {
      // Fonts use the current Game.locale, and each call wraps the font in a new AssetFont.
      return name == null?null:new AssetFont(Fonts.getFont(name, Game.locale));
   }

   @Override
   public final Audio loadAudio(String name) {
      return Game.library.findAudio(name);
   }
}
