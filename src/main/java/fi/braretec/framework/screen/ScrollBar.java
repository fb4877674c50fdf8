/*
 * Draws and drives a scroll bar for a ScrollList. layout turns the region, offsets, margins,
 * padding and scale into track and thumb rectangles; updateAppearance sizes and places the thumb
 * from the scroll position; draw paints both with packed colors. Input writes scrollPosition on
 * the list's ScrollItems directly: dragging the thumb or tapping the track moves it, and keys go
 * to the list. show must run first, because it supplies the regions and colors and sets
 * initialized and visible. Optional animated step buttons live in the owner screen's item manager
 * and are removed when that screen deactivates.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.animation.Bone;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.collision.Intersector;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.input.InputListener;

public final class ScrollBar implements InputListener, ScreenListener {
    final ScrollList scrollList;
    private float offsetY;
    private float offsetX;
    private float marginY;
    private float marginX;
    /**
     * Track thickness across the scroll axis, before parentScale is applied.
     */
    private float barWidth;
    /**
     * Thumb thickness across the scroll axis, before parentScale is applied.
     */
    private float barThickness;
    /**
     * Fraction of the region's length that the track spans; 1 means the full length.
     */
    private float sizeScale;
    /**
     * upAlpha, idleAlpha and hoverAlpha hold packed color floats from toFloatBits, not alpha
     * values, and are passed to setPackedColor.
     */
    private float upAlpha;
    private float idleAlpha;
    private float hoverAlpha;

    /**
     * Either idleAlpha or hoverAlpha, chosen by whether the pointer is over the thumb.
     */
    private float currentAlpha;
    private PatchFrame upRegion;
    private PatchFrame downRegion;
    private ScreenItem topTween;
    private ScreenItem bottomTween;
    private PatchFrame scrollRegion;
    private float verticalPadding;
    private float horizontalPadding;
    private Rectangle trackBounds;
    private Rectangle thumbBounds;
    /**
     * Set at the end of show; before that, updateAppearance may hide the bar when there is too
     * little content.
     */
    private boolean initialized;
    private boolean visible;
    /**
     * True while step buttons are registered in ownerScreen's item manager.
     */
    private boolean animating;
    private Screen ownerScreen;
    private boolean dragging;
    private float dragStartY;
    private float dragStartX;
    /**
     * Scroll position when the drag started; every drag step is applied relative to it.
     */
    private float scrollStart;
    private Color idleColor;
    private Color activeColor;
    /**
     * Multiplies offsets, margins, padding, bar width and thickness; set by show.
     */
    private float parentScale;
    private boolean scrollBarEnabled;

    public ScrollBar(ScrollList owner) {
        scrollList = owner;
        this.trackBounds = new Rectangle(0, 0, 0, 0);
        this.thumbBounds = new Rectangle(0, 0, 0, 0);
        this.barWidth = 20f;
        this.sizeScale = 1f;
        this.parentScale = 1f;
    }

    /**
     * Buttons that are neither animating nor finished get idleColor, and the others get
     * activeColor. Both colors and scrollBarEnabled come from show, so this tinting needs show to
     * run first.
     */
    public final void updateAppearance() {
        if (scrollBarEnabled)
        {
            if (topTween != null) {
                topTween.markTinted(true);
                topTween.setFlipX(false);
                if (!topTween.isAnimating() && !topTween.isFinished()) {
                    topTween.setTint(idleColor.r, idleColor.g, idleColor.b, idleColor.a);
                }
                else {
                    topTween.setTint(activeColor.r, activeColor.g, activeColor.b, activeColor.a);

                }
            }
            if (bottomTween != null) {
                bottomTween.markTinted(true);
                bottomTween.setFlipX(false);
                if (!bottomTween.isAnimating() && !bottomTween.isFinished()) {
                    bottomTween.setTint(idleColor.r, idleColor.g, idleColor.b, idleColor.a);
                }
                else {

                    bottomTween.setTint(activeColor.r, activeColor.g, activeColor.b, activeColor.a);

                }

            }
        }

        // Thumb geometry is computed only in non-horizontal mode; horizontal mode leaves the thumb
        // as layout set it.
        float percentageHeight;
        float offset;
        if (scrollList.itemList.mode != ScrollList.Mode.Horizontal) {

            float totalLength = scrollList.itemList.totalLength;
            float scrollOffset = scrollList.itemList.scrollPosition.y;
            // offset is the scrolled fraction and percentageHeight is the visible fraction of the
            // content. Example: track 200, totalLength 800 and scroll 400 give offset 0.5 and a
            // ratio of 0.25, so the thumb is 50 high.
            if (totalLength > 0f) {
                offset = scrollOffset / totalLength;
                percentageHeight = trackBounds.height / totalLength;
            }
            else {
                percentageHeight = 1f;
                offset = 0f;
            }
            if (offset < 0f) offset = 0f;
            if (offset > 1f) offset = 1f;
            // Capped at 0.9 while content exists, which leaves at least a tenth of the track free.
            if (percentageHeight > 0.9f && totalLength > 0f) percentageHeight = 0.9f;
            // A negative ratio, reachable only with a negative track height, becomes 1; before
            // show it also hides the bar and removes its buttons.
            if (percentageHeight < 0f) {
                if (!initialized) {
                    visible = false;
                    percentageHeight = 1f;
                    if (animating) {
                        onScreenDeactivated(ownerScreen);
                    }
                }
                else {
                    percentageHeight = 1f;
                }
            }
            else {
                visible = true;
            }
            // Before show, content shorter than 10 hides the bar; after show the bar stays visible
            // here.
            if (totalLength < 10f && !initialized) {
                visible = false;
                if (animating) {
                    onScreenDeactivated(ownerScreen);
                }
            }
            thumbBounds.height = percentageHeight * trackBounds.height;
            // The thumb is never shorter than 20, whatever the ratio.
            if (thumbBounds.height < 20f) {
                thumbBounds.height = 20f;
            }

            // Offset 0 puts the thumb at the top of the track and offset 1 at the bottom; in the
            // example, 150 of free track times 0.5 places the thumb's bottom 75 above the track's
            // bottom.
            thumbBounds.position.y = trackBounds.position.y + (trackBounds.height - thumbBounds.height) * (1f - offset);
        }

    }

    /**
     * Each setter runs layout again at once.
     */
    private void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
        layout();
    }

    private void setBarThickness(float barThickness) {
        this.barThickness = barThickness;
        layout();
    }

    /**
     * Each button is made visible only for its own draw call and is set invisible again
     * afterwards. The track uses upAlpha and the thumb uses currentAlpha; in non-horizontal mode
     * each PatchFrame is centered on its rectangle and stretched to its size.
     */
    public final void draw(SpriteBatch batch) {
        if (visible) {
            if (topTween != null) {
                topTween.setVisible(true);
                topTween.draw(0, 0, batch);
                topTween.setVisible(false);
            }
            if (bottomTween != null) {
                bottomTween.setVisible(true);
                bottomTween.draw(0, 0, batch);
                bottomTween.setVisible(false);
            }

            if (upRegion != null) {
                batch.setPackedColor(upAlpha);
                if (scrollList.itemList.mode != ScrollList.Mode.Horizontal) {
                    float centerX = trackBounds.position.x + (trackBounds.width / 2f);
                    float centerY = trackBounds.position.y + (trackBounds.height / 2f);
                    upRegion.setOffsetF(centerX, centerY);
                    upRegion.layoutPieces(trackBounds.width, trackBounds.height);
                    upRegion.draw(batch);
                }

            }

            if (downRegion != null) {
                batch.setPackedColor(currentAlpha);
                if (scrollList.itemList.mode != ScrollList.Mode.Horizontal) {
                    float centerX = thumbBounds.position.x + (thumbBounds.width / 2f);
                    float centerY = thumbBounds.position.y + (thumbBounds.height / 2f);
                    downRegion.setOffsetF(centerX, centerY);
                    downRegion.layoutPieces(thumbBounds.width, thumbBounds.height);
                    downRegion.draw(batch);
                }
            }
        }
    }

    /**
     * Uses the scroll region's frame when one is set; otherwise it uses the list's own center and
     * size.
     */
    public final void layout() {
        float centerX;
        float centerY;
        float regionWidth;
        float regionHeight;
        if (scrollRegion != null) {
            centerX = scrollRegion.getOffsetX();
            centerY = scrollRegion.getOffsetY();
            regionWidth = scrollRegion.getViewWidth();
            regionHeight = scrollRegion.getViewHeight();
        } else {
            centerX = scrollList.getCenterX();
            centerY = scrollList.getCenterY();
            regionWidth = scrollList.getWidth();
            regionHeight = scrollList.getHeight();
        }
        float totalMargin;
        // Horizontal mode runs the track along the region's bottom edge, centered horizontally;
        // the thumb takes the track's y and the scaled thickness as its height.
        if (scrollList.itemList.mode == ScrollList.Mode.Horizontal) {

            totalMargin = sizeScale * regionWidth;
            trackBounds.position.x =
                    centerX - (totalMargin / 2f) + (offsetX * parentScale) - (horizontalPadding  * parentScale)/ 2f;
            trackBounds.position.y =
                    centerY - (regionHeight / 2f) + (offsetY * parentScale)  - (barWidth * parentScale)/ 2f;

            trackBounds.width = totalMargin + (horizontalPadding * parentScale);
            trackBounds.height = barWidth * parentScale;
            thumbBounds.height = barThickness * parentScale;
            thumbBounds.position.y = trackBounds.position.y;

        }
        else {

            // The vertical track straddles the region's right edge: with center 100, region width
            // 200, bar width 20 and no offset, x = 100 + 100 - 10 = 190, so it spans 190 to 210.
            totalMargin = sizeScale * regionHeight;
            trackBounds.position.x =
                    centerX + (regionWidth / 2f) + (offsetX * parentScale)- (barWidth * parentScale)/ 2f;
            trackBounds.position.y =
                    centerY - totalMargin / 2f + (offsetY * parentScale)- (verticalPadding * parentScale)/ 2f;

            trackBounds.width = barWidth * parentScale;
            trackBounds.height = totalMargin + (verticalPadding * parentScale);
            thumbBounds.width = barThickness * parentScale;
            // Centers the thumb across the track by adding half of barWidth and subtracting half
            // of barThickness.
            thumbBounds.position.x = trackBounds.position.x + (barWidth * parentScale) /  2f - (barThickness * parentScale) / 2f;
        }

        // Buttons sit at the right edge plus marginX, one marginY above the top of the sizeScale
        // span and the other marginY below its bottom; horizontal mode leaves them unplaced.
        if ((topTween != null) || (bottomTween != null)) {
            if (scrollList.itemList.mode != ScrollList.Mode.Horizontal)
            {
                float tweenX = (regionWidth / 2f) + (marginX * parentScale) + (offsetX * parentScale) + centerX;
                float tweenY;
                if (topTween != null) {
                    tweenY = totalMargin / 2f + centerY + (marginY * parentScale) + (offsetY * parentScale);
                    topTween.setPosition(tweenX, tweenY);
                }
                if (bottomTween != null) {
                    tweenY = centerY - totalMargin / 2f - (marginY * parentScale) + (offsetY * parentScale);
                    bottomTween.setPosition(tweenX, tweenY);
                }

            }
        }
    }


    @Override
    public final void onScreenDeactivated(Screen deactivated) {
        // The buttons leave the deactivated screen's manager but stay referenced here.
        ItemManager manager = deactivated.getInputHandler();

        if (bottomTween != null) manager.removeItem(bottomTween);
        if (topTween != null) manager.removeItem(topTween);
        animating = false;
    }

    @Override
    public final void onMove(int mouseX, int mouseY) {
        // Only the thumb's color changes between hover and idle; nothing moves.
        if (Intersector.containsPoint(thumbBounds, mouseX, mouseY)) {
            currentAlpha = hoverAlpha;
        }
        else
        {
            currentAlpha = idleAlpha;
        }
    }

    @Override
    public final void onKeyDown(int key) {
        // Key input and both step buttons end up in the list's onKeyDown.
        scrollList.onKeyDown(key);
    }

    @Override
    public final void onTouchDown(float x, float y, int pointer, int button) {
        // Touches are ignored while the bar is hidden. A touch on the thumb starts a drag; a touch
        // on the track pages by one thumb length; any touch off the thumb ends a drag.
        if (visible) {
            if (Intersector.containsPoint(thumbBounds, x, y)) {
                dragging = true;
                dragStartX = x;
                dragStartY = y;
                scrollList.setDragged(false);
                if (scrollList.itemList.mode != ScrollList.Mode.Horizontal)
                {

                    scrollStart = scrollList.itemList.scrollPosition.y;
                }
                else
                {
                    scrollStart = scrollList.itemList.scrollPosition.x;
                }
            } else {
                if (Intersector.containsPoint(trackBounds, x, y)) {
                    float thumbY;
                    // A thumb that fills the whole track leaves nothing to page, as in onDragged.
                    if (scrollList.itemList.mode != ScrollList.Mode.Horizontal
                            && trackBounds.height - thumbBounds.height > 0.001f) {
                        thumbY = trackBounds.height - thumbBounds.height;
                        // ratio converts track distance into content distance: totalLength 800,
                        // track 200 and thumb 50 give 800 / 150 ≈ 5.33, so one page moves about
                        // 267.
                        float ratio = scrollList.itemList.totalLength / thumbY;
                        // A touch above the thumb lowers scrollPosition.y, which moves the thumb
                        // toward the top, since offset 0 is the top.
                        if (y > thumbBounds.position.y + thumbBounds.height) {
                            scrollList.itemList.scrollPosition.y -= ratio * thumbBounds.height;
                        } else {
                            scrollList.itemList.scrollPosition.y += ratio * thumbBounds.height;
                        }
                        // Clamped to 0..totalLength here, not to the padded range that
                        // clampScrollOffset uses.
                        if (scrollList.itemList.scrollPosition.y > scrollList.itemList.totalLength) {
                            scrollList.itemList.scrollPosition.y = scrollList.itemList.totalLength;
                        } else if (scrollList.itemList.scrollPosition.y < 0f) {
                            scrollList.itemList.scrollPosition.y = 0f;
                        }

                    }
                    scrollList.setDragged(false);
                }
                dragging = false;
            }

        }
    }

    @Override
    public final void onDragged(float x, float y, int pointer) {
        // Only vertical drags move the list; the position is absolute from the drag start, so a 30
        // drag with ratio 5.33 sets scrollStart plus 160.
        if (visible && dragging && scrollList.itemList.mode != ScrollList.Mode.Horizontal) {
            float dragMovement = dragStartY - y;
            float trackAvailable = trackBounds.height - thumbBounds.height;
            if (trackAvailable > 0.001f) {
                float ratio = scrollList.itemList.totalLength / trackAvailable;
                scrollList.itemList.scrollPosition.y = dragMovement * ratio + scrollStart;
            }

            // Runs even when the track has no free space, which keeps the position within the
            // list's padded bounds.
            scrollList.itemList.clampScrollOffset();
            scrollList.setDragOffset(0f);
        }
    }

    @Override
    public final void onTouchUp(float x, float y, int pointer, int button) {
        // Ends any drag, whichever pointer is released.
        dragging = false;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final float getSizeScale() {
        return sizeScale;
    }

    public final void setSizeScale(float scale) {
        sizeScale = scale;
        layout();
    }

    public final void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        layout();
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setScrollRegion(Border scrollRegion) {
        // From now on, the border's primaryFrame is the region that layout reads.
        this.scrollRegion = scrollRegion.primaryFrame;
        layout();
    }

    public final void show(ScrollBarTexture options, float scale, Screen owner) {
        // The widths read from the regions are replaced by options.barWidth and barThickness
        // further down; each layout before the last is overwritten by the ones that follow.
        this.upRegion = options.upRegion;
        if (scrollList.itemList.mode == ScrollList.Mode.Horizontal) {
            this.setBarWidth(upRegion.getHeight());
        } else {
            this.setBarWidth(upRegion.getWidth());
        }

        this.upAlpha = options.upAlpha.toFloatBits();
        // The packed upAlpha float is converted back into idleColor for tinting the buttons.
        this.idleColor = Bone.toColor(upAlpha);

        this.idleAlpha = options.idleAlpha.toFloatBits();
        this.currentAlpha = idleAlpha;
        this.downRegion = options.downRegion;
        if (scrollList.itemList.mode == ScrollList.Mode.Horizontal) {
            this.setBarThickness(downRegion.getHeight());
        } else {
            this.setBarThickness(downRegion.getWidth());
        }

        this.activeColor = options.activeColor;
        scrollBarEnabled = true;
        // The thumb's hover color is activeColor in packed form.
        this.hoverAlpha = options.activeColor.toFloatBits();
        if (options.animated) {
            FrameAnimation topAnim = options.topAnimation;
            if (topAnim != null) {
                ItemManager manager = owner.getInputHandler();
                // An earlier button is removed first so the manager never holds two;
                // addScreenListener ignores the repeated registration made for the second button.
                if (topTween != null) {
                    manager.removeItem(topTween);
                }
                owner.addScreenListener(this);
                topTween = new ScreenItem(0, 0, topAnim);
                // The top button steps back by sending -1 and the bottom button steps forward by
                // sending +1, both through onKeyDown.
                topTween.setListener(new ScrollStepBack(this));
                manager.addItem(topTween);
                this.layout();
                this.animating = true;
                this.ownerScreen = owner;
            }

            FrameAnimation bottomAnim = options.bottomAnimation;
            if (bottomAnim != null) {
                ItemManager manager = owner.getInputHandler();
                if (bottomTween != null) {
                    manager.removeItem(bottomTween);
                }
                bottomTween = new ScreenItem(0, 0, bottomAnim);
                bottomTween.setListener(new ScrollStepForward(this));
                manager.addItem(bottomTween);
                owner.addScreenListener(this);
                this.layout();
                this.animating = true;
                this.ownerScreen = owner;
            }
        }

        this.setBarWidth(options.barWidth);
        this.setBarThickness(options.barThickness);
        this.setOffset(options.offsetX, options.offsetY);
        this.marginX = options.marginX;
        this.marginY = options.marginY;
        this.layout();

        // sizeScale is reset to 1 and padding is set after this layout, so only the next layout
        // call includes the padding.
        this.setSizeScale(1f);
        verticalPadding = options.padding;
        horizontalPadding = options.padding;
        this.layout();

        // Scale is applied last and laid out once more, so track, thumb and buttons follow it.
        this.parentScale = scale;
        if (topTween != null)
        {
            topTween.setScale(scale,scale);
        }
        if (bottomTween != null)
        {
            bottomTween.setScale(scale,scale);
        }
        this.layout();
        this.initialized = true;
        this.visible = true;
    }
}
