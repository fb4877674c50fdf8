package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.Color;

import fi.braretec.framework.animation.FrameAnimation;

/**
 * Style of a scroll bar: track and thumb frames, their colours, optional step-button animations
 * and the bar's measures.
 */
public final class ScrollBarTexture {
    public PatchFrame upRegion, downRegion;
    /**
     * The Color objects are held by reference, so editing one changes this style.
     */
    public Color upAlpha, idleAlpha, activeColor;
    public boolean animated;
    public FrameAnimation topAnimation, bottomAnimation;
    public float barWidth, barThickness, offsetX, offsetY, marginX, marginY, padding;
}
