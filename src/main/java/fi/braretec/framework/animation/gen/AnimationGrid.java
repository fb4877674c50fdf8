/*
 * Draws one frame animation repeated over a rows-by-columns grid, centred on the transform
 * position. The constructor and applyTransform both compute each cell's position, scale and
 * rotation into the frames table, so draw and render only read it. applyTransform always
 * recomputes from the stored origin, scale and rotation instead of building on earlier calls. The
 * time field is passed to every cell's draw, but only subclasses advance it.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.animation.AnimationFrame;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.math.AngleUtils;

public class AnimationGrid implements Transformable, Drawable {
   /**
    * Multiplies the camera position to give the offset that render adds to each cell when parallax
    * is on.
    */
   protected float parallaxFactor;
   protected float originX;
   /**
    * When set, draw disables batch blending and render ends the renderer around the cells.
    */
   protected boolean mirrored;
   protected float scaleX;
   protected float rotation;
   protected float offsetX;
   protected boolean parallax;
   protected float cellWidth;
   protected float originY;
   protected float cellHeight;
   private FrameAnimation animation;
   protected float scaleY;
   protected float time;
   /**
    * Packed tint read once from the color property at construction, so later colour changes are
    * not picked up.
    */
   private final float tint;
   private final int rows;
   private final int columns;
   // Per cell: x, y, scaleX, scaleY, rot
   private float[][][] frames;
   protected float offsetY;

   public AnimationGrid(FrameAnimation animation, Transform transform, ColorProperty color, GridSettings grid) {
      this.animation = animation;
      this.mirrored = false;
      // Grid counts arrive as floats and are truncated, so 2.9 gives 2 cells; zero leaves the grid
      // empty and nothing is drawn.
      this.columns = (int)grid.columns.getValue().floatValue();
      this.rows = (int)grid.rows.getValue().floatValue();
      this.frames = new float[this.rows][this.columns][];
      this.tint = color.getPackedColor();
      // Cell size defaults to the animation's size; a nonzero grid value overrides it.
      this.cellWidth = this.animation.getWidth(0.0F);
      this.cellHeight = this.animation.getHeight(0.0F);
      if(grid.cellWidth.getValue().floatValue() != 0.0F) {
         this.cellWidth = grid.cellWidth.getValue().floatValue();
      }

      if(grid.cellHeight.getValue().floatValue() != 0.0F) {
         this.cellHeight = grid.cellHeight.getValue().floatValue();
      }

      // Half the grid span minus half a cell places the cells symmetrically around the origin: 3
      // columns of width 10 give 15 - 5 = 10, so the columns start at x-10, x and x+10.
      this.offsetX = this.columns * this.cellWidth / 2.0F - this.cellWidth / 2.0F;
      this.offsetY = this.rows * this.cellHeight / 2.0F - this.cellHeight / 2.0F;
      float scaleX = transform.getScaleX();
      float scaleY = transform.getScaleY();
      float rot = transform.getRot();
      float startX = transform.getX() - this.offsetX;
      float startY = transform.getY() - this.offsetY;
      this.originX = transform.getX();
      this.originY = transform.getY();
      this.scaleX = transform.getScaleX();
      this.scaleY = transform.getScaleY();
      this.rotation = transform.getRot();

      for(int row = 0; row < this.rows; ++row) {
         for(int column = 0; column < this.columns; ++column) {
            this.frames[row][column] = new float[5];
            // The start offset is added before scaling, so the whole layout, origin included, is
            // scaled about world (0, 0), not about the transform position.
            float cellX = (column * this.cellWidth + startX) * scaleX;
            float cellY = (row * this.cellHeight + startY) * scaleY;
            // AngleUtils.tmpVector is shared scratch space, so its result is copied into the cell
            // straight after rotateVector.
            AngleUtils.tmpVector.x = cellX;
            AngleUtils.tmpVector.y = cellY;
            AngleUtils.rotateVector(rot, AngleUtils.tmpVector);
            this.frames[row][column][0] = AngleUtils.tmpVector.x;
            this.frames[row][column][1] = AngleUtils.tmpVector.y;
            this.frames[row][column][2] = scaleX;
            this.frames[row][column][3] = scaleY;
            this.frames[row][column][4] = rot;
         }
      }

   }

   @Override
   public final void applyTransform(float dx, float dy, float scaleX, float scaleY, float rot) {
      // Offsets and factors apply to the values saved at construction, so calling with dx 5 twice
      // still gives origin+5, not origin+10.
      float x = this.originX + dx;
      float y = this.originY + dy;
      float newScaleX = this.scaleX * scaleX;
      float newScaleY = this.scaleY * scaleY;
      // Rotation is added, as PackedSprites does.
      float newRot = this.rotation + rot;
      float startX = x - this.offsetX;
      float startY = y - this.offsetY;

      for(int row = 0; row < this.rows; ++row) {
         for(int column = 0; column < this.columns; ++column) {
            float cellX = (column * this.cellWidth + startX) * newScaleX;
            float cellY = (row * this.cellHeight + startY) * newScaleY;
            AngleUtils.tmpVector.x = cellX;
            AngleUtils.tmpVector.y = cellY;
            AngleUtils.rotateVector(newRot, AngleUtils.tmpVector);
            this.frames[row][column][0] = AngleUtils.tmpVector.x;
            this.frames[row][column][1] = AngleUtils.tmpVector.y;
            this.frames[row][column][2] = newScaleX;
            this.frames[row][column][3] = newScaleY;
            this.frames[row][column][4] = newRot;
         }
      }

   }

   public final void setParallax(boolean parallax, float parallaxFactor) {
      this.parallax = parallax;
      this.parallaxFactor = parallaxFactor;
   }

   public final void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
   }

   @Override
   public final void dispose() {
   }

   @Override
   public void draw(SpriteBatch batch) {
      if(this.mirrored) {
         batch.disableBlending();
      }

      // One tint serves every cell and is set back to the untinted colour afterwards, so later
      // batch draws do not inherit it.
      batch.setPackedColor(this.tint);

      for(int row = 0; row < this.rows; ++row) {
         for(int column = 0; column < this.columns; ++column) {
            float x = this.frames[row][column][0];
            float y = this.frames[row][column][1];
            float scaleX = this.frames[row][column][2];
            float scaleY = this.frames[row][column][3];
            float rot = this.frames[row][column][4];
            this.animation.draw(this.time, x, y, scaleX, scaleY, rot, batch);
         }
      }

      batch.setPackedColor(AnimationFrame.untintedColor);
      // Re-enables the blending that was disabled above for mirrored grids.
      if(this.mirrored) {
         batch.enableBlending();
      }

   }

   @Override
   public void render(ViewportRenderer renderer) {
      // The parallax shift is computed once per render and shared by all cells; it is only added
      // when parallax is on.
      float parallaxX = renderer.getCameraX() * this.parallaxFactor;
      float parallaxY = renderer.getCameraY() * this.parallaxFactor;
      if(this.mirrored) {
         // The renderer is ended before the cells and begun again after them, so these two steps
         // must stay paired.
         renderer.end();
      }

      for(int row = 0; row < this.rows; ++row) {
         for(int column = 0; column < this.columns; ++column) {
            float x = this.frames[row][column][0];
            float y = this.frames[row][column][1];
            float drawX = x;
            float drawY = y;
            if(this.parallax) {
               drawX = x + parallaxX;
               drawY = y + parallaxY;
            }

            float scaleX = this.frames[row][column][2];
            float scaleY = this.frames[row][column][3];
            float rot = this.frames[row][column][4];
            // The tint goes with each draw call here, whereas draw sets it on the batch.
            renderer.draw(this.animation, this.time, this.tint, drawX, drawY, scaleX, scaleY, rot);
         }
      }

      if(this.mirrored) {
         renderer.begin();
      }

   }
}
