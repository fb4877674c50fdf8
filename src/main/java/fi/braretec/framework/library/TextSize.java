package fi.braretec.framework.library;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * measure and measureWrapped return one shared instance, so their results are overwritten by the
 * next such call; measureInto writes to the caller's object instead.
 */
public final class TextSize {
    private static TextSize sharedSize = new TextSize();
    public float width;
    public float height;

    public static TextSize measure(BitmapFont font, String text) {
        BitmapFontCache cache = font.i();
        // The cache is cleared before and after so measuring leaves no glyphs in the font's cache.
        cache.b();
        GlyphLayout layout = cache.a(text, 0.0f, 0.0f);
        sharedSize.width = layout.b;
        sharedSize.height = layout.c;
        cache.b();
        return sharedSize;
    }

    public static TextSize measureWrapped(BitmapFont font, String text, float wrapWidth) {
        BitmapFontCache cache = font.i();
        cache.b();
        // Wraps at wrapWidth; the 8 and true are passed through to the cache as given.
        GlyphLayout layout = cache.a(text, 0.0f, 0.0f, wrapWidth, 8, true);
        sharedSize.width = layout.b;
        sharedSize.height = layout.c;
        cache.b();
        return sharedSize;
    }

    public static TextSize measureInto(BitmapFont font, String text, float wrapWidth, TextSize textSize) {
        BitmapFontCache cache = font.i();
        cache.b();
        GlyphLayout layout = cache.a(text, 0.0f, 0.0f, wrapWidth, 8, true);
        textSize.width = layout.b;
        textSize.height = layout.c;
        cache.b();
        return textSize;
    }
}
