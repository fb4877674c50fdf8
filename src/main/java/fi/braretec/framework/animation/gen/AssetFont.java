package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A font that asset elements write with.
 */
public final class AssetFont {
   /**
    * Kept as given; nothing in this class disposes the font.
    */
   public final BitmapFont font;

   public AssetFont(BitmapFont font) {
      this.font = font;
   }
}
