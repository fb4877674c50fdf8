/*
 * Base class for renderers that draw through the SpriteBatch owned by GuiRenderer.instance, so a
 * GuiRenderer must exist first. It owns an orthographic camera that resize rebuilds while keeping
 * the old position and zoom, clamped to the bounds rectangle. resize then publishes the resulting
 * screen-to-world offsets and scale to BaseInput. Subclasses supply the drawing; begin and end
 * only delegate to render and finish.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.animation.gen.AnimationGroup;
import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.input.BaseInput;

/**
 * Camera handling for different render contexts
 * 
 */
public abstract class ViewportRenderer {
  protected OrthographicCamera camera;
  protected boolean evenSize;
  protected boolean dirty;
  protected final SpriteBatch batch;
  protected boolean clampToBounds;
  protected boolean blendingDisabled;
  /**
   * position holds the left and bottom edges, while width and height hold the right and top edges
   * as coordinates, which is how setBounds stores them.
   */
  protected final Rectangle bounds;

  public ViewportRenderer() {
    this(GuiRenderer.instance.batch);
  }

  private ViewportRenderer(SpriteBatch batch) {
    this.batch = batch;
    // Runs before bounds is assigned; with no camera yet, resize skips clamping and never reads
    // bounds.
    this.resize(Settings.width, Settings.height);
    this.bounds = new Rectangle(0, 0, Settings.width, Settings.height);
    this.clampToBounds = true;
  }

  @SuppressWarnings("boxing")
  public final void resize(int width, int height) {
    Settings.virtualWidth = width;
    Settings.virtualHeight = height;

    float cameraX = 0;
    float cameraY = 0;
    float zoom = 1;
    boolean hasCamera = false;
    if (this.camera != null) {
      cameraX = this.camera.position.x;
      cameraY = this.camera.position.y;
      zoom = this.camera.zoom;
      hasCamera = true;
    }

    // Rounds odd sizes up by one (for example, 801 by 481 becomes 802 by 482) and resets the GL
    // viewport to match.
    if (this.evenSize) {
      if (height % 2 == 1) {
        height++;
      }

      if (width % 2 == 1) {
        width++;
      }
      Settings.virtualWidth = width;
      Settings.virtualHeight = height;
      Gdx.gl.glViewport(0, 0, width, height);

      if (Game.debugMode) {
        System.out.println("even viewPortSize " + width + " " + height);
      }
    }

    this.camera = new OrthographicCamera(width, height);
    // Centres on half the Settings screen size plus the touch offsets, not on the passed size, so
    // a new camera shows the screen with (0,0) at its bottom-left.
    this.camera.translate(Settings.width / 2 + Settings.touchX, Settings.height / 2 + Settings.touchY, 0);
    if (hasCamera) {
      if (this.clampToBounds) {
        // Vertical clamp: if the view's bottom is below the bounds, the camera moves up; if the
        // top is past the top edge, it moves down, unless that would push the bottom out, in which
        // case the bottom edge wins. For example, bounds 0 to 1000, half-height 240, zoom 1 and
        // cameraY 100 give a bottom of -140, so cameraY becomes 240.
        float height2 = Settings.halfHeight * zoom;

        float down = cameraY - height2;
        if (down < this.bounds.position.y) {
          cameraY += this.bounds.position.y - down;
        }

        float up = cameraY + height2;
        if (up > this.bounds.height) {
          float err = this.bounds.height - up;
          if (cameraY + err - height2 < this.bounds.position.y) {
            cameraY = this.bounds.position.y + height2;
          } else {
            cameraY += err;
          }
        }

        // The same clamp applied horizontally, with the left edge taking priority over the right.
        float width2 = Settings.halfWidth * zoom;

        float left = cameraX - width2;
        if (left < this.bounds.position.x) {
          cameraX += this.bounds.position.x - left;
        }

        float right = cameraX + width2;
        if (right > this.bounds.width) {
          float err = this.bounds.width - right;
          if (cameraX + err - width2 < this.bounds.position.x) {
            cameraX = this.bounds.position.x + width2;
          } else {
            cameraX += err;
          }
        }
      }
      // Clamping is re-armed after each resize, so turning clampToBounds off affects only the next
      // one.
      this.clampToBounds = true;
      this.camera.zoom = zoom;
      this.camera.position.x = cameraX;
      this.camera.position.y = cameraY;
      this.camera.update();

      // For example, camera x 640, half-width 400, zero touch offset and zoom 1 give an input
      // offset of 240.
      BaseInput.offsetX = cameraX / zoom - (Settings.halfWidth + Settings.touchX);
      BaseInput.offsetY = cameraY / zoom - (Settings.halfHeight + Settings.touchY);
      BaseInput.scale = zoom;
    } else {
      this.camera.update();
    }
  }

  public abstract void drawTexture(Texture texture, float[] vertices, int offset, int count);

  public abstract void finish();

  public final float getCameraX() {
    return this.camera.position.x;
  }

  public final float getCameraY() {
    return this.camera.position.y;
  }

  public abstract void draw(FrameAnimation animation, float stateTime, float x, float y);

  public abstract void draw(FrameAnimation animation, float stateTime, Color color, float x, float y, float scaleX, float scaleY,
      float rotation);

  public abstract void draw(FrameAnimation animation, float stateTime, float packedColor, float x, float y, float scaleX, float scaleY,
      float rotation);

  public abstract void draw(FrameAnimation animation, float stateTime, float x, float y, float scaleX, float scaleY, float rotation);

  public abstract void draw(FrameAnimation animation, float stateTime, float x, float y, float rotation);

  public abstract void render();

  public abstract void drawGroup(AnimationGroup group);

  public final void begin() {
    render();
  }

  public final void end() {
    finish();
  }

  public final boolean contains(float x, float y) {
    float cx = this.camera.position.x;
    float cy = this.camera.position.y;

    // The half-extents are the full screen size times zoom, so the accepted box is twice the
    // visible area in each direction. For example, camera x 400, width 800 and zoom 1 accept x
    // strictly between -400 and 1200.
    float sx = Settings.width * this.camera.zoom;
    float sy = Settings.height * this.camera.zoom;

    return x > cx - sx && x < cx + sx && y < cy + sy && y > cy - sy;
  }

  public final void setBlend(int srcFactor, int dstFactor) {
    // While blending is disabled, requested blend functions are dropped, not deferred.
    if (!this.blendingDisabled) {
      this.batch.setBlendFunction(srcFactor, dstFactor);
    }
  }

  public final void setBounds(float left, float bottom, float right, float top) {
    this.bounds.width = right;
    this.bounds.height = top;
    this.bounds.position.x = left;
    this.bounds.position.y = bottom;
  }
}
