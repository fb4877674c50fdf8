/*
 * Draws frame animations into the sprite batch inherited from ViewportRenderer. render() points
 * the batch at the camera's combined matrix and begins it, each draw call then emits a frame
 * through AnimationFrame.drawFrame, and finish() ends the batch, so draw calls belong between
 * render() and finish(). The tinted overloads change the batch colour only while dirty is false,
 * and they restore the previous packed colour after every frame so a tint never carries into later
 * draws. drawGroup passes this renderer to each child Drawable, and the child calls back into
 * these draw methods.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.gen.AnimationGroup;
import fi.braretec.framework.animation.gen.Drawable;

public final class AnimationRenderer extends ViewportRenderer
{
    @Override
    public final void render() {
        // The projection is set before begin so the whole frame uses the camera's current view.
        this.batch.setProjectionMatrix(this.camera.combined);
        this.batch.begin();
    }
    
    @Override
    public final void drawTexture(final Texture texture, final float[] array, final int offset, final int count) {
        // Hands pre-built vertex data straight to the batch; offset and count select the part of
        // the array to use.
        this.batch.draw(texture, array, offset, count);
    }
    
    @Override
    public final void draw(final FrameAnimation frameAnimation, final float time, final float packedColor, final float x, final float y, final float scaleX, final float scaleY, final float rotation) {
        // The colour is saved so it can be restored after the frame, whether or not the tint below
        // was applied.
        final float h = this.batch.getPackedColor();
        if (!this.dirty) {
            this.batch.setPackedColor(packedColor);
        }
        // getFrame chooses the frame for the given time; position, scale and rotation are passed
        // through unchanged.
        AnimationFrame.drawFrame(frameAnimation.getFrame(time), x, y, scaleX, scaleY, rotation, this.batch);
        this.batch.setPackedColor(h);
    }
    
    /**
     * Same save and restore as the packed-colour draw, but taking a Color instead of a packed float.
     */
    @Override
    public final void draw(final FrameAnimation frameAnimation, final float time, final Color color, final float x, final float y, final float scaleX, final float scaleY, final float rotation) {
        final float h = this.batch.getPackedColor();
        if (!this.dirty) {
            this.batch.setColor(color);
        }
        AnimationFrame.drawFrame(frameAnimation.getFrame(time), x, y, scaleX, scaleY, rotation, this.batch);
        this.batch.setPackedColor(h);
    }
    
    @Override
    public final void draw(final FrameAnimation frameAnimation, final float time, final float x, final float y) {
        AnimationFrame.drawFrame(frameAnimation.getFrame(0.0f), x, y, 1.0f, 1.0f, 0.0f, this.batch);
    }
    
    @Override
    public final void draw(final FrameAnimation frameAnimation, final float time, final float x, final float y, final float rotation) {
        AnimationFrame.drawFrame(frameAnimation.getFrame(0.0f), x, y, 1.0f, 1.0f, rotation, this.batch);
    }
    
    @Override
    public final void draw(final FrameAnimation frameAnimation, final float time, final float x, final float y, final float scaleX, final float scaleY, final float rotation) {
        AnimationFrame.drawFrame(frameAnimation.getFrame(time), x, y, scaleX, scaleY, rotation, this.batch);
    }
    
    @Override
    public final void drawGroup(final AnimationGroup animationGroup) {
        // Children draw in the order getChildren returns them, and each child chooses which draw
        // overload to call on this renderer.
        for (final Drawable drawable : animationGroup.getChildren()) {
            drawable.render(this);
        }
    }
    
    @Override
    public final void finish() {
        // Ends the batch opened in render().
        this.batch.end();
    }
}
