/*
 * Describes one font and builds a libGDX BitmapFont from it, with its public fields saved and
 * loaded through XmlSerializer in the StoreListener hooks. createFont either reads a prebuilt
 * BMFont pair or rasterizes a TrueType file with FreeType, using the size and styling held in
 * params.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import fi.braretec.framework.library.Locale;
import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlSerializer;

/**
 * One font of the library's font file: key is the BMFont path without extension (key.fnt and
 * key.png) for Bitmap fonts, or the TTF file for FreeType fonts, which are generated with params.
 */
public final class FontDefinition implements StoreListener
{
    public String key;
    public Fonts.FontType type;
    public FontParams params = new FontParams();
    
    @Override
    public final void onSave(final XmlElement xmlElement) {
        XmlSerializer.saveFields(this, xmlElement);
    }
    
    @Override
    public final void onLoad(final XmlElement xmlElement) {
        XmlSerializer.loadFields(this, xmlElement);
    }
    
    public final BitmapFont createFont(final String name, final Locale locale) {
        if (type == Fonts.FontType.Bitmap) {
            // The false flag leaves the font's y axis unflipped.
            return new BitmapFont(Gdx.files.internal(key + ".fnt"), Gdx.files.internal(key + ".png"), false);
        }
        final FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        // FreeType takes a whole pixel size, so a params.size of 12.6 becomes 13.
        parameter.size = Math.round(params.size);
        parameter.color = params.baseColor;
        parameter.borderColor = params.borderColor;
        parameter.borderWidth = params.borderWidth;
        parameter.shadowColor = params.shadowColor;
        // The one shadowOffset value is used for both axes, so the shadow is shifted equally in x
        // and y.
        parameter.shadowOffsetX = params.shadowOffset;
        parameter.shadowOffsetY = params.shadowOffset;
        parameter.spaceY = params.lineSpacing;
        parameter.hinting = params.hinting;
        final FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(key));
        final BitmapFont font = generator.generateFont(parameter);
        // The generator is disposed as soon as this one font is made; the returned BitmapFont is
        // used on its own after that.
        generator.dispose();
        return font;
    }
}
