/*
 * A screen item backed by a nine-patch frame whose size and anchor determine its input bounds.
 * Loading the animation marks the item loaded and computes bounds once. Setting the panel size
 * resizes the frame, rebuilds the bounds around the last anchor and re-applies the position, which
 * moves the frame offset.
 */
package fi.braretec.framework.screen;

import fi.braretec.framework.Game;
import fi.braretec.framework.collision.Rectangle;

public abstract class PanelScreen
extends ScreenItem {
    protected PatchFrame frame;

    // padding added to the panel size for the bounds
    protected int paddingX, paddingY;

    // last position set on the panel
    protected float anchorX, anchorY;

    // inner panel size without padding
    protected float panelWidth, panelHeight;

    @Override
    protected final void updateBounds() {
        if (bounds == null) {
            // Both dimensions must be at most 1 to fall back to 50 by 50; if only one dimension is
            // small, it is kept as is.
            if (panelWidth <= 1f && panelHeight <= 1f) {
                panelWidth = 50f;
                panelHeight = 50f;
            }
            setPanelSize(panelWidth, panelHeight);
        }
    }

    @Override
    public final void loadAnimation() {
        if (!loaded) {
            // The literal string "null" as a name means no animation is looked up, but the item
            // still counts as loaded.
            if (!"null".equals(name)) {
                animation = Game.library.getAnimation(name);
            }
            loaded = true;
            updateBounds();
        }
    }

    @Override
    public final void unload() {
        super.unload();
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        anchorX = x;
        anchorY = y;
        // The frame offset is truncated to whole pixels, so 12.7 becomes 12.
        frame.setOffset((int) x, (int) y);
    }

    public void setPanelSize(float width, float height) {
        panelWidth = width;
        panelHeight = height;
        frame.setSize((int) width, (int) height);
        // Bounds come from the anchor set before this call, and paddingX / 2 is integer division;
        // anchor 100, width 50 and paddingX 10 give a start of 70 and an extent of 60.
        bounds = new Rectangle(anchorX - width / 2f - paddingX / 2, anchorY
                - height / 2f - paddingY / 2, paddingX + width, paddingY
                + height);
        setPosition(position.x, position.y);
    }

    public final float getFrameWidth() {
        return frame.getViewWidth();
    }

    protected PanelScreen() {
        super(0f, 0f, (String) null);
    }
}
