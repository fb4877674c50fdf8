/*
 * A timed animation grid that stops drawing for good once its time passes the animation's
 * duration.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

public final class DurationAnimation extends TimedSprite implements Timed {
   private boolean finished;
   private float duration;

   public DurationAnimation(FrameAnimation animation, Transform transform, ColorProperty color, GridSettings grid) {
      super(animation, transform, color, grid);
      this.duration = animation.getDuration();
   }

   @Override
   public final void update(float delta) {
      super.update(delta);
      // The comparison is strictly greater: with duration 1.0, time 1.0 still draws and the first
      // update past it hides the grid; finished is never cleared.
      if(this.time > this.duration) {
         this.finished = true;
      }

   }

   @Override
   public final void render(ViewportRenderer renderer) {
      // Both render and draw skip the grid once it has finished.
      if(!this.finished) {
         super.render(renderer);
      }

   }

   @Override
   public final void draw(SpriteBatch batch) {
      if(!this.finished) {
         super.draw(batch);
      }

   }
}
