/*
 * Holds placement and style values for a pair of nine-patch frames; draw only moves the frames,
 * placing the primary frame at the given point and the secondary frame relative to the primary
 * frame's view size.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.store.GeneratedRef;

public final class Border {

    public PatchFrame primaryFrame, secondaryFrame;
    public float offsetX, offsetY;
    public boolean leftEnabled, rightEnabled;
    public Color borderColor, fillColor;
    public float borderWidth, borderHeight;
    public GeneratedRef shadowStyle;
    public float scale;

    public final void draw(float x, float y) {
        if (primaryFrame != null) {
            primaryFrame.setOffsetF(x, y);
        }
        if (secondaryFrame != null && primaryFrame != null) {
            // Example: offsetX 0.5 with a primary view width of 200 moves the secondary frame 100
            // to the right, and borderWidth 10 at scale 2 lowers it by a further 10.
            secondaryFrame.setOffsetF(
                    x + offsetX * primaryFrame.getViewWidth(),
                    y + offsetY * primaryFrame.getViewHeight() - borderWidth
                            * scale * 0.5f);
        }
    }
}
