/*
 * An animation grid whose update advances the time passed to each cell's animation draw.
 */
package fi.braretec.framework.animation.gen;

import fi.braretec.framework.animation.FrameAnimation;

public class TimedSprite extends AnimationGrid implements Timed {
   public TimedSprite(FrameAnimation animation, Transform transform, ColorProperty color, GridSettings grid) {
      super(animation, transform, color, grid);
   }

   @Override
   public void update(float delta) {
      // The time grows with every update, with no clamp or wrap here.
      this.time += delta;
   }
}
