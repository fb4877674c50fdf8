/*
 * A screen that also serves as a screen transition. Starting a transition records its direction,
 * marks it running and registers any child items for input, and hiding clears the running flag.
 * Each prepare pass opens the graphics context's batch, draws the loaded animation when there is
 * one, applies graphics settings and closes the batch. The animation is looked up in the game
 * library on activation, keyed by imageName.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.Fonts;

public class AnimatedWidget
extends Screen implements ScreenTransition {
    protected FrameAnimation animation;
    protected ScreenItem firstChild, secondChild;
    public boolean visibleFlag, activeFlag;
    protected int mode;
    public BitmapFont defaultFont;
    protected final String imageName;

    public AnimatedWidget(String imageName, String text, String itemName) {
        defaultFont = Fonts.defaultFont;
        this.imageName = null;
    }

    @Override
    public void onHide() {
        activeFlag = false;
    }

    @Override
    protected void onDeactivate() {
        // noop
    }

    @Override
    public void onPrepare() {
        // The batch returned by begin() is drawn into, and graphicsContext.batch is ended
        // afterwards; applyGraphicsSettings runs while the batch is still open.
        SpriteBatch spriteBatch = graphicsContext.begin();
        if (animation != null) {
            animation.draw(0f, 400f, 250f, 2.5f, 1f,
                    0f, spriteBatch);
        }
        applyGraphicsSettings();
        graphicsContext.batch.end();
    }

    @Override
    protected void onTouchDown2(float x, float y, int pointer, int button) {
        // noop
    }

    @Override
    protected void onTouchDragged(float x, float y, int pointer) {
        // noop
    }

    @Override
    protected void onTouchUp2(float x, float y, int pointer, int button) {
        // noop
    }

    @Override
    public boolean isForward() {
        return visibleFlag;
    }

    @Override
    public final int getTransitionId() {
        return mode;
    }

    @Override
    protected final void onActivate() {
        // Without an image name no lookup happens and animation keeps its earlier value, so
        // onPrepare draws nothing unless an animation was set another way.
        if (this.imageName != null) {
            this.animation = Game.library.getAnimation(this.imageName);
        }
    }

    @Override
    public void startTransition(String mode, int direction) {
        // The mode string is not used; the direction is what getTransitionId reports later.
        this.mode = direction;
        this.activeFlag = true;

        // register children for input
        if (firstChild != null) {
            // Children are registered only when present, and each call to startTransition calls
            // addInputHandler for them again.
            addInputHandler(firstChild);
        }
        if (secondChild != null) {
            addInputHandler(secondChild);
        }
    }

    @Override
    protected void onUpdate(float delta) {
        // noop - base class
    }

    @Override
    protected void onTransitionComplete(boolean state, int direction) {
        // noop - base class
    }

    @Override
    public final void onDispose() {
        // noop - base class
    }

    @Override
    public boolean isRunning() {
        // Runs while the transition is active; onHide clears the flag.
        return activeFlag;
    }

}
