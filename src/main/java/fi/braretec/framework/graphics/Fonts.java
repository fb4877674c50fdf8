/*
 * Static registry of fonts and their textures, shared by the whole program. A font enters either
 * directly through loadFont, which builds a BitmapFont from a .fnt and .png pair, or lazily
 * through getFont, which creates it on first use from a FontDefinition stored by registerFont.
 * getFont tries a loaded entry by name, then a registered definition, then the first loaded entry,
 * and finally a built-in default font. dispose frees every font, texture and cached pair and
 * empties the tables, while reset only drops the references and installs a new default font.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import fi.braretec.framework.Game;
import fi.braretec.framework.library.Locale;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Fonts {
    /**
     * Bitmap fonts are BMFont files and shared by key; FreeType fonts are generated from a TTF file.
     */
    public enum FontType {
        Bitmap,
        FreeType
    }

    /**
     * Loaded fonts in insertion order; every lookup scans this list by name.
     */
    private static final Array<FontEntry> fontEntries;
    /**
     * Textures tracked by the registry so dispose() can free them.
     */
    private static final Array<Texture> textures;
    public static BitmapFont defaultFont;
    private static final Map<String, FontDefinition> fontDefs;
    private static final Map<String, String> fontNames;
    /**
     * Lists of font pairs per key; dispose frees each primary font and clears both references.
     */
    private static final HashMap<String, Array<FontPair>> fontCache;
    private static final Vector2 scratchVector;

    private static void addEntry(final String name, final BitmapFont font, final String key) {
        FontEntry fontEntry;
        if ((fontEntry = findEntry(name)) == null) {
            // The entry keeps its source key so getFont can find a bitmap font already built from
            // the same file.
            fontEntry = new FontEntry(name, font, key);
            Fonts.fontEntries.add(fontEntry);
        }
        else {
            Fonts.fontEntries.removeValue(fontEntry, true);
            fontEntry.font.dispose();
            if (Game.debugMode) {
                System.out.println("Font already added: " + name);
            }
        }
    }

    public static void loadFont(final String name, final String path, final boolean flag) {
        // The path is a base name: .fnt and .png are appended and both are read as internal files.
        final BitmapFontData fontData = new BitmapFontData(Gdx.files.internal(path + ".fnt"), false);
        final Texture texture = new Texture(Gdx.files.internal(path + ".png"));
        // Linear filtering smooths the glyphs when the font is drawn scaled.
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        final TextureRegion textureRegion = new TextureRegion(texture);
        // The false given to BitmapFontData means the glyphs are not flipped; the true here makes
        // the font round glyph positions to whole pixels.
        final BitmapFont bitmapFont = new BitmapFont(fontData, textureRegion, true);
        addEntry(name, bitmapFont, path);
        // The texture is attached after addEntry so the new entry exists to receive it.
        setTexture(name, texture);
    }

    public static void setTexture(final String name, final Texture texture) {
        for (final FontEntry fontEntry : Fonts.fontEntries) {
            if (fontEntry.name.equals(name)) {
                fontEntry.texture = texture;
                break;
            }
        }
        // The texture is tracked for disposal even when no entry has that name.
        Fonts.textures.add(texture);
    }

    public static void dispose() {
        if (Fonts.defaultFont != null) {
            Fonts.defaultFont.dispose();
            Fonts.defaultFont = null;
        }
        final Iterator<FontEntry> iterator;
        // Each entry's font is disposed before the list is cleared.
        for (iterator = Fonts.fontEntries.iterator(); iterator.hasNext(); iterator.next().font.dispose()) {}
        Fonts.fontEntries.clear();
        for (final Texture texture : Fonts.textures) {
            // If one texture fails to dispose, the error is printed and the loop moves on to the
            // rest.
            try {
                texture.dispose();
            }
            catch (GdxRuntimeException ex) {
                ex.printStackTrace();
            }
        }
        Fonts.textures.clear();
        Fonts.fontDefs.clear();
        final Iterator<Map.Entry<String, Array<FontPair>>> iterator3 = Fonts.fontCache.entrySet().iterator();
        while (iterator3.hasNext()) {
            for (final FontPair fontPair : iterator3.next().getValue()) {
                if (fontPair.primaryFont != null) {
                    fontPair.primaryFont.dispose();
                    fontPair.primaryFont = null;
                }
                // The secondary font is only dropped, not disposed.
                fontPair.secondaryFont = null;
            }
        }
        Fonts.fontCache.clear();
    }

    private static FontEntry findEntry(final String name) {
        for (final FontEntry fontEntry : Fonts.fontEntries) {
            if (name.equals(fontEntry.name)) {
                return fontEntry;
            }
        }
        return null;
    }

    public static BitmapFont getFont(final String name, final Locale locale) {
        BitmapFont bitmapFont;
        final FontEntry entry = findEntry(name);
        if (entry != null) {
            bitmapFont = entry.font;
        }
        else {
            // No loaded entry has this name, so look for a registered definition.
            final FontDefinition definition = Fonts.fontDefs.get(name);
            if (definition != null) {
                final String key = definition.key;
                if (definition.type == FontType.Bitmap) {
                    // bitmap fonts built from the same file are shared
                    for (final FontEntry entry2 : Fonts.fontEntries) {
                        if (definition.key.equals(entry2.key)) {
                            if (Game.debugMode) {
                                System.out.println("bitmapfont already made with name " + entry2.name);
                            }
                            return entry2.font;
                        }
                    }
                }
                bitmapFont = definition.createFont(name, locale);
                // The font owns its texture, so disposing the font later also frees that texture.
                bitmapFont.setOwnsTexture(true);
                // Stored under the definition's key, so a later bitmap definition with the same
                // key gets this font back instead of a new one.
                addEntry(name, bitmapFont, key);
            }
            else {
                if (Game.debugMode) {
                    System.out.println("Font not found: " + name);
                }
                // An unknown name falls back to whichever font was loaded first.
                final Iterator<FontEntry> iterator4 = Fonts.fontEntries.iterator();
                if (iterator4.hasNext()) {
                    bitmapFont = iterator4.next().font;
                }
                else {
                    // The default font is built once and reused for later misses.
                    if (Fonts.defaultFont == null) {
                        Fonts.defaultFont = new BitmapFont();
                    }
                    System.err.println("\n\n****************\nReturning default font\n***************\n\n ");
                    bitmapFont = Fonts.defaultFont;
                }
            }
        }
        return bitmapFont;
    }

    public static void reset() {
        // Unlike dispose, nothing is freed here: the lists are emptied and fontCache keeps its
        // contents.
        Fonts.defaultFont = new BitmapFont();
        Fonts.fontEntries.clear();
        Fonts.textures.clear();
        Fonts.fontDefs.clear();
    }

    public static void registerFont(final String name, final String alias, final FontDefinition definition) {
        // The first registration of a name wins; a later one, alias included, is ignored.
        if (Fonts.fontDefs.get(name) == null) {
            Fonts.fontDefs.put(name, definition);
            Fonts.fontNames.put(alias, name);
        }
    }

    static {
        fontEntries = new Array<FontEntry>();
        textures = new Array<Texture>();
        fontDefs = new HashMap<String, FontDefinition>();
        fontNames = new HashMap<String, String>();
        fontCache = new HashMap<String, Array<FontPair>>(10);
        scratchVector = new Vector2();
    }
}
