/*
 * Record for one loaded font: its lookup name, the source key used to share bitmap fonts, the font
 * itself, and a texture attached later.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

final class FontEntry
{
    final String name;
    final String key;
    final BitmapFont font;
    Texture texture;
    
    public FontEntry(final String name, final BitmapFont font, final String key) {
        this.texture = null;
        this.name = name;
        this.font = font;
        this.key = key;
    }
}
