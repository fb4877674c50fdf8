/*
 * Builds a scroll list that fills the primary frame of a border. The constructor sets defaults
 * scaled by Settings.scale, and setters override them. build turns these values into the list's
 * view bounds, position, item size, spacing and padding. When auto mode is on, build also attaches
 * a scroll bar taken from the border's shadow style and adjusts the item width and bar placement.
 */
package fi.braretec.framework.screen;

import fi.braretec.framework.Settings;
import fi.braretec.framework.collision.Rectangle;

public final class ScrollListBuilder {


    private Border frame;
    private boolean centerFlag;
    private float spacingX;
    private float spacingY;
    private float itemHeight;
    private float itemWidth;
    private float headerHeight;
    private float marginY;
    private boolean autoFlag;
    private boolean fitToCount;
    private ScrollList.Mode mode;
    private ScrollList.FillStrategy fillStrategy;
    private float topGap;
    private float columnWidth;
    private ExpandableItem.SplitMode splitMode;

    public ScrollListBuilder(Border frame, boolean centerFlag) {
        this.frame = frame;
        mode = ScrollList.Mode.Vertical;
        fillStrategy = ScrollList.FillStrategy.FromTop;
        splitMode = ExpandableItem.SplitMode.Horizontal;
        autoFlag = true;
        this.centerFlag = centerFlag;
        // Defaults are pixel sizes times Settings.scale, so at scale 2 an item is 140 high and the
        // top gap is 60.
        spacingX = 5 * Settings.scale;
        spacingY = 2f * Settings.scale;
        itemHeight = 70f * Settings.scale;
        headerHeight = 16f * Settings.scale;
        marginY = 5 * Settings.scale;
        topGap = 30f * Settings.scale;
        columnWidth = 60f * Settings.scale;
    }

    /**
     * Turns on or off the automatic scroll bar and padding of build.
     */
    public final void enableAuto(boolean enabled) {
        autoFlag = enabled;
    }

    public final void setItemHeight(float height) {
        itemHeight = height;
    }

    public final void setSpacingX(float spacing) {
        spacingX = spacing;
    }

    public final void setSpacingY(float spacing) {
        spacingY = spacing;
    }

    public final void setItemWidth(float width) {
        itemWidth = width;
    }

    public final void setHeaderHeight(float headerHeight) {
        this.headerHeight = headerHeight;
    }

    public final void setTopGap(float topGap) {
        this.topGap = topGap;
    }

    public final ScrollList build() {
        float realHeight = topGap;
        PatchFrame baseFrame = frame.primaryFrame;
        // headerHeight is subtracted from the frame's view width and topGap from its height; a 300
        // by 500 frame with headerHeight 16 and topGap 30 gives w = 284 and a view height of 470.
        // The frame offset gives the view rectangle's position.
        float w = baseFrame.getViewWidth() - headerHeight;
        Rectangle viewBounds = new Rectangle(baseFrame.getOffsetX(),
                baseFrame.getOffsetY(), w, baseFrame.getViewHeight()
                        - realHeight);
        ScrollList item = new ScrollList(viewBounds, viewBounds, mode,
                fillStrategy);
        // The list starts half its width left of the frame centre and marginY above the frame's
        // bottom edge; a frame at (240, 400) with the sizes above and marginY 5 puts it at (98,
        // 155).
        item.setPosition(baseFrame.getOffsetX() - w / 2f,
                baseFrame.getOffsetY() - baseFrame.getViewHeight() / 2f
                        + marginY);
        item.setSensitivity(2f);
        // An item width under 1 means unset and falls back to the view width; it is written back to
        // the field, so a second build keeps it.
        if (itemWidth < 1f) {
            itemWidth = w;
        }
        item.setItemSize(itemWidth, itemHeight);
        if (fitToCount) {
            // Columns are how many whole columnWidth steps fit in w, so 284 / 60 gives 4; a single
            // column leaves the split mode unset.
            int count = (int) Math.floor(w / columnWidth);
            if (count > 1) {
                item.setSplitMode(count, splitMode);
            }
        }
        item.setSpacing(spacingX, spacingY);
        item.setPadding(offsetYValue);
        // attach the scroll bar and adjust it
        if (autoFlag) {
            // A scroll bar is attached only when the border has a shadow style that resolves to a
            // texture. The border's borderWidth and centerFlag are passed along, and the bar's
            // scroll region is set to the border.
            if (frame.shadowStyle != null) {
                ScrollBarTexture shadowTexture = frame.shadowStyle
                        .resolve(true);
                if (shadowTexture != null) {
                    item.enableScrollBar(shadowTexture, frame.borderWidth, null, centerFlag)
                            .setScrollRegion(frame);
                }
            }
            if (hasPadding) {
                ScrollBar bar = item.getScrollBar();
                // Without a scroll bar the offset is 0 and only the padding is taken off. Example:
                // item width 284, bar offset -10, scale 1 and padding 4 leave 284 - (10 + 8) =
                // 266.
                float sbOffset = bar != null ? -bar.getOffsetX()
                        * Settings.scale : 0f;
                // Shrinks the item width by the scroll bar offset plus padding on both sides,
                // then reapplies it.
                itemWidth -= sbOffset + (paddingSize) * Settings.scale * 2;
                item.setItemSize(itemWidth, itemHeight);
            }
            if (hasOffset) {
                ScrollBar bar = item.getScrollBar();
                // The bar's size scale is reduced by offsetXValue as a fraction of the list
                // height, and the bar moves down by half that offset, with extraX and extraY added
                // on top.
                float rel = offsetXValue / item.getHeight();
                bar.setSizeScale(bar.getSizeScale() - rel);
                bar.setOffset(bar.getOffsetX() + extraX, -offsetXValue / 2f
                        + extraY);
            }
            else if (extraX != 0f || extraY != 0f) {
                ScrollBar bar = item.getScrollBar();
                bar.setOffset(bar.getOffsetX() + extraX, extraY);
            }
        }
        return item;
    }

    private boolean hasPadding;

    public final void enablePadding(boolean enabled, float paddingSize) {
        // The padding size is later multiplied by Settings.scale and taken off both sides of the
        // item width.
        hasPadding = enabled;
        this.paddingSize = paddingSize;
    }

    private float offsetXValue;
    private boolean hasOffset;
    private float offsetYValue;
    private float paddingSize;
    private float extraX;
    private float extraY;
}
