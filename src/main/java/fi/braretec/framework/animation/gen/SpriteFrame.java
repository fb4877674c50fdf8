package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * One animation drawn at a place, with a packed tint; a relative one moves with the camera by its
 * parallax factor. The base values are the place before any container transform.
 */
public class SpriteFrame implements Drawable {
   public float x;
   public float y;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public float rot;
   public float time;
   /**
    * The tint is a packed float colour, set on the batch as it is.
    */
   public float tint;
   public float parallaxFactor;
   public float baseX;
   public float baseY;
   public float baseScaleX = 1.0F;
   public float baseScaleY = 1.0F;
   public float baseRot;
   public boolean relative;
   public FrameAnimation animation;

   @Override
   public final void draw(SpriteBatch batch) {
      // The colour stays set on the batch for whatever is drawn after this.
      batch.setPackedColor(this.tint);
      this.animation.draw(this.time, this.x, this.y, this.scaleX, this.scaleY, this.rot, batch);
   }

   @Override
   public final void render(ViewportRenderer renderer) {
      // Only relative frames follow the camera: factor 0.5 with the camera at x 100 draws 50 units
      // further right.
      float shift = this.relative ? this.parallaxFactor : 0.0F;
      renderer.draw(this.animation, this.time, this.tint, this.x + renderer.getCameraX() * shift, this.y + renderer.getCameraY() * shift, this.scaleX, this.scaleY, this.rot);
   }

   /**
    * Nothing is released here, not even the animation.
    */
   @Override
   public final void dispose() {
   }
}
