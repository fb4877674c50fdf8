/*
 * Stores many sprite frames in flat parallel arrays so they can be updated, transformed and drawn
 * in single loops. add copies each SpriteFrame's fields into its slot, and the frame object is not
 * consulted again. applyTransform rebuilds the current values from the stored base values, update
 * advances time only for positional frames, and render applies parallax only to relative frames.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;

final class PackedSprites implements Transformable, Drawable, Timed {
   // 13 floats per sprite: x, y, scaleX, scaleY, rot, time, tint, parallax factor,
   // followed by the base x, y, scaleX, scaleY and rot
   private float[] data;
   private FrameAnimation[] frames;
   private int count;
   private boolean[] positional;
   private boolean[] relative;

   public PackedSprites(int capacity) {
      // Capacity is fixed here; adding more frames than the capacity runs past the arrays and
      // throws.
      this.data = new float[capacity * 13];
      this.relative = new boolean[capacity];
      this.positional = new boolean[capacity];
      this.frames = new FrameAnimation[capacity];
   }

   public final void add(SpriteFrame frame) {
      this.data[this.count * 13 + 0] = frame.x;
      this.data[this.count * 13 + 1] = frame.y;
      this.data[this.count * 13 + 2] = frame.scaleX;
      this.data[this.count * 13 + 3] = frame.scaleY;
      this.data[this.count * 13 + 4] = frame.rot;
      this.data[this.count * 13 + 5] = frame.time;
      this.data[this.count * 13 + 6] = frame.tint;
      this.data[this.count * 13 + 7] = frame.parallaxFactor;
      this.data[this.count * 13 + 8] = frame.baseX;
      this.data[this.count * 13 + 9] = frame.baseY;
      this.data[this.count * 13 + 10] = frame.baseScaleX;
      this.data[this.count * 13 + 11] = frame.baseScaleY;
      this.data[this.count * 13 + 12] = frame.baseRot;
      this.relative[this.count] = frame.relative;
      // This flag later decides whether update advances the slot's time.
      this.positional[this.count] = frame instanceof PositionalFrame;
      this.frames[this.count] = frame.animation;
      ++this.count;
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final void update(float delta) {
      for(int i = 0; i < this.count; ++i) {
         if(this.positional[i]) {
            // Non-positional frames keep the time they had when they were added.
            this.data[i * 13 + 5] += delta;
         }
      }

   }

   @Override
   public final void applyTransform(float dx, float dy, float scaleX, float scaleY, float rot) {
      for(int i = 0; i < this.count; ++i) {
         // Skips the eight current fields to reach the base block: for i = 1 the base values sit
         // at 21 to 25 and are written back to 13 to 17.
         int index = i * 13 + 1 + 1 + 1 + 1 + 1 + 3;
         float baseX = this.data[index++];
         float baseY = this.data[index++];
         float baseScaleX = this.data[index++];
         float baseScaleY = this.data[index++];
         float baseRot = this.data[index++];
         index = i * 13;
         // Always written from the base, so transforms replace each other rather than stack; time,
         // tint and parallax are left untouched.
         this.data[index++] = baseX + dx;
         this.data[index++] = baseY + dy;
         this.data[index++] = baseScaleX * scaleX;
         this.data[index++] = baseScaleY * scaleY;
         this.data[index++] = baseRot + rot;
      }

   }

   @Override
   public final void render(ViewportRenderer renderer) {
      float cameraX = renderer.getCameraX();
      float cameraY = renderer.getCameraY();

      for(int i = 0; i < this.count; ++i) {
         int index = i * 13;
         float x = this.data[index++];
         float y = this.data[index++];
         float scaleX = this.data[index++];
         float scaleY = this.data[index++];
         float rot = this.data[index++];
         float time = this.data[index++];
         float tint = this.data[index++];
         float parallaxFactor = this.data[index++];
         FrameAnimation animation = this.frames[i];
         // Relative frames shift by the camera position times their own parallax factor; the
         // others draw at their stored position.
         if(this.relative[i]) {
            renderer.draw(animation, time, tint, x + cameraX * parallaxFactor, y + parallaxFactor * cameraY, scaleX, scaleY, rot);
         } else {
            renderer.draw(animation, time, tint, x, y, scaleX, scaleY, rot);
         }
      }

   }

   @Override
   public final void draw(SpriteBatch batch) {
      for(int i = 0; i < this.count; ++i) {
         int index = i * 13;
         // draw ignores parallax and reads only the first seven fields of each slot.
         float x = this.data[index++];
         float y = this.data[index++];
         float scaleX = this.data[index++];
         float scaleY = this.data[index++];
         float rot = this.data[index++];
         float time = this.data[index++];
         float tint = this.data[index++];
         FrameAnimation animation = this.frames[i];
         // Each sprite sets its own tint, and the last tint remains on the batch when the loop
         // ends.
         batch.setPackedColor(tint);
         animation.draw(time, x, y, scaleX, scaleY, rot, batch);
      }

   }
}
