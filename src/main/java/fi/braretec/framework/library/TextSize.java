/*
 * Measures the laid-out width and height of text in a BitmapFont by setting it in the font's own
 * cache at the origin and reading the returned GlyphLayout.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public final class TextSize {
    /**
     * measure and measureWrapped return this one shared object, so each call overwrites the
     * previous result; copy the values or use measureInto to keep them.
     */
    private static TextSize sharedSize = new TextSize();
    public float width;
    public float height;

    public static TextSize measure(BitmapFont font, String text) {
        BitmapFontCache cache = font.getCache();
        // The cache is cleared before and after, so it holds no text once measuring ends.
        cache.clear();
        GlyphLayout layout = cache.setText(text, 0.0f, 0.0f);
        sharedSize.width = layout.width;
        sharedSize.height = layout.height;
        cache.clear();
        return sharedSize;
    }

    public static TextSize measureWrapped(BitmapFont font, String text, float wrapWidth) {
        BitmapFontCache cache = font.getCache();
        cache.clear();
        // Wrapping at wrapWidth makes the height grow with the number of lines.
        GlyphLayout layout = cache.setText(text, 0.0f, 0.0f, wrapWidth, 8, true);
        sharedSize.width = layout.width;
        sharedSize.height = layout.height;
        cache.clear();
        return sharedSize;
    }

    public static TextSize measureInto(BitmapFont font, String text, float wrapWidth, TextSize textSize) {
        BitmapFontCache cache = font.getCache();
        cache.clear();
        GlyphLayout layout = cache.setText(text, 0.0f, 0.0f, wrapWidth, 8, true);
        textSize.width = layout.width;
        textSize.height = layout.height;
        cache.clear();
        return textSize;
    }
}
