/*
 * Pooled visual particle: spawn resets its state, update advances age, runs its updater, emits
 * trail points and steps its tween, and draw renders trail, then animation or tween; the owning
 * system uses isAlive to decide removal.
 */
package fi.braretec.framework.graphics.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.gen.AnimationContainer;
import fi.braretec.framework.graphics.GraphicsMarker;
import fi.braretec.framework.graphics.TrailController;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public class Particle {
    public ParticleOwner owner;
    public String label;

    public int screenX;
    public int screenY;

    /**
     * Optional trail renderer; cleared by init and when a dead owned particle is checked with
     * isAlive.
     */
    public TrailController drawable;

    public final GraphicsMarker pathPoints;

    public Vector2 velocity;

    public float rotation;
    public float startScale;
    public float endScale;
    public float alpha;

    public float scaleX = 1f;
    public float scaleY = 1f;
    public float age;

    // current frame of any possible animation
    public int frameIndex;
    public int frameCount;

    /**
     * Seconds since the last trail point, reset to zero each time a point is emitted.
     */
    public float timer;

    // x position of particle
    public float positionX;
    // y position of particle
    public float positionY;

    /**
     * Not cleared by init, so a reused particle keeps its previous updater until setUpdater is
     * called; update calls it without a null check.
     */
    protected ParticleUpdater updater;

    protected FrameAnimation animation;

    public AnimationContainer tween;

    public boolean alive;
    public boolean active;
    public boolean hasAnimation;
    public boolean paused;
    public boolean hidden;
    public boolean reverse;

    // tint color used when drawing the animation
    public final Color tint;

    /**
     * The tint is created once and mutated in place, so init resets its channels rather than
     * replacing it.
     */
    public Particle() {
        pathPoints = new GraphicsMarker();
        tint = new Color(1, 1, 1, 1);
    }

    public final void draw(ViewportRenderer renderer) {
        if (drawable != null) {
            drawable.render(renderer);
        }
        // Animations are sampled by age, so restarting one means resetting age; a tween is drawn
        // only when no animation is set.
        if (hasAnimation) {

            renderer.draw(animation, age, tint, positionX, positionY, scaleX,
                    scaleY,
                    rotation);
        } else if (tween != null) {
            tween.render(renderer);
        }
    }

    public final void spawn(final float x, final float y) {
        // The screen offset, animation reference, timer and updater survive this reset;
        // hasAnimation is cleared, so setAnimation must be called again after spawning.
        init(x, y, 0, 1, 1, 0);
    }

    public final void spawnScaled(final float x, final float y, float scaleX,
            float scaleY, float rotation) {
        init(x, y, 0, scaleX, scaleY, rotation);
    }

    /**
     * Resets the particle's state so it can be reused from the pool.
     */
    private void init(float x, float y, int type, float scaleX, float scaleY,
            float newRotation) {

        alive = true;
        age = 0;
        hasAnimation = false;
        positionX = x;
        positionY = y;
        paused = false;
        hidden = false;
        frameIndex = 0;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = newRotation;
        velocity = null;
        tint.r = 1f;
        tint.g = 1f;
        tint.b = 1f;
        tint.a = 1f;
        drawable = null;

        // A tween held from a previous use is disposed before being dropped, so it is not leaked
        // when the particle is reused.
        if (tween != null) {
            tween.dispose();
            tween = null;
        }
        reverse = false;
        owner = null;
        label = null;

    }

    public final void setAnimation(FrameAnimation animation) {
        this.animation = animation;
        // Passing null leaves hasAnimation unchanged.
        if (animation != null)
            hasAnimation = true;
    }

    public final void setUpdater(ParticleUpdater updater) {
        this.updater = updater;
    }

    public final boolean isAlive() {
        // Checking a dead particle also detaches its owner and trail, so they are released when
        // the system removes it.
        if (!alive && owner != null) {
            drawable = null;
            owner = null;
        }
        return alive;
    }

    /**
     * Advances the age, runs the updater and emits trail segments.
     * 
     * @param dt
     */
    public final void update(float dt) {
        age += dt;
        updater.update(dt, this);
        if (drawable != null) {
            drawable.update();

            // Trail points are emitted once timer exceeds 0.05 seconds, and the overflow is
            // discarded: with dt 0.016, it fires on the fourth frame at 0.064.
            timer += dt;
            if (timer > 0.05f) {
                timer = 0;
                // rotate the screen offset by the particle's rotation
                AngleUtils.tmpVector.x = screenX;
                // Uses the shared scratch vector only within this block. With offset (10, 0),
                // rotation 90 and position (100, 50), the point is about (100, 60).
                AngleUtils.tmpVector.y = screenY;
                float angle = rotation;
                AngleUtils.tmpVector.rotateDeg(angle);
                float newX = AngleUtils.tmpVector.x + positionX;
                float newY = AngleUtils.tmpVector.y + positionY;
                if (reverse) {
                    drawable.addSegment(newX, newY, angle);
                } else {
                    drawable.removeSegment(newX, newY, angle);
                }

            }
        }
        if (tween != null) {
            tween.update(dt);
        }
    }
}
