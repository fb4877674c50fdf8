/*
 * Holder for two fonts; it has only a private constructor.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

final class FontPair
{
    BitmapFont primaryFont;
    BitmapFont secondaryFont;
    
    private FontPair() {
    }
}
