/*
 * Font generation settings that persist through the store's XML callbacks. The constructor
 * defaults to a white base colour, black border and shadow colours, AutoMedium hinting, line
 * spacing 2 and line height 1.8, while size, bold, border width and shadow offset keep Java's zero
 * or false. Both onSave and onLoad pass this object and the element to XmlSerializer and do no
 * other work.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;
import fi.braretec.utils.XmlSerializer;

public final class FontParams implements StoreListener
{
    public float size;
    public boolean bold;
    public Color baseColor;
    public Color borderColor;
    public Color shadowColor;
    public FreeTypeFontGenerator.Hinting hinting;
    public int borderWidth;
    public int shadowOffset;
    public int lineSpacing;
    public float lineHeight;
    
    public FontParams() {
        this.hinting = FreeTypeFontGenerator.Hinting.AutoMedium;
        // These are new copies, so editing them never changes the shared Color.WHITE or
        // Color.BLACK constants.
        this.baseColor = new Color(Color.WHITE);
        this.borderColor = new Color(Color.BLACK);
        this.shadowColor = new Color(Color.BLACK);
        this.lineSpacing = 2;
        this.lineHeight = 1.8f;
    }
    
    @Override
    public final void onSave(final XmlElement xmlElement) {
        XmlSerializer.saveFields(this, xmlElement);
    }
    
    @Override
    public final void onLoad(final XmlElement xmlElement) {
        XmlSerializer.loadFields(this, xmlElement);
    }
}
