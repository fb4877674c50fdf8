/*
 * Owns the shared sprite batch and a shape renderer for screen-space GUI drawing, with a
 * bottom-left origin shifted by the touch offsets in Settings. Constructing one stores it in the
 * static instance field, which ViewportRenderer reads so it can share the same batch, and it also
 * replaces the static helper. resize must run before begin or drawOverlay, because only resize
 * assigns the projection that both of them apply.
 */
package fi.braretec.framework.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.animation.AnimationFrame;

public final class GuiRenderer {
  public static GuiRenderer instance;

  public final SpriteBatch batch;
  public final ShapeRenderer shapes;
  public static GraphicsUtil helper;
  /**
   * Shared by all instances and overwritten on every drawOverlay call, so its initial colour does
   * not survive the first overlay.
   */
  public static Color overlayColor = new Color(0.5f, 0.5f, 1, 0.4f);
  public Matrix4 projection;

  private GuiRenderer(SpriteBatch batch) {
    this.batch = batch;
    shapes = new ShapeRenderer(this.batch);
    GuiRenderer.instance = this;
    GuiRenderer.helper = new GraphicsUtil();
  }

  public GuiRenderer() {
    this(new SpriteBatch(500));
  }

  public final void resize(float width, float height) {
    OrthographicCamera cam2d = new OrthographicCamera(width, height);
    // The camera starts centred on the origin, so shifting it by half the size puts world (0,0) at
    // the bottom-left. For example, 800 by 480 with zero touch offset centres it at (400,240).
    cam2d.translate(width / 2 + Settings.touchX, height / 2 + Settings.touchY, 0);
    cam2d.update();

    this.projection = new Matrix4(cam2d.combined);

    if (Game.debugMode) {
      System.out.println("Gui resize:" + width + " x " + height);
    }
  }

  public final SpriteBatch begin() {
    this.batch.setProjectionMatrix(this.projection);
    this.batch.begin();
    this.batch.setPackedColor(AnimationFrame.untintedColor);
    return this.batch;
  }

  public final void drawOverlay(float alpha) {
    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    Gdx.gl.glEnable(GL20.GL_BLEND);
    GuiRenderer.overlayColor.r = 0;
    GuiRenderer.overlayColor.g = 0;
    GuiRenderer.overlayColor.b = 0;
    GuiRenderer.overlayColor.a = alpha;

    this.shapes.setTransform(this.projection);
    // Covers the whole Settings screen rectangle in black at the requested alpha. Blending is
    // switched on only for this fill and switched off again after end.
    this.shapes.appendRect(Settings.touchX, Settings.touchY, Settings.width, Settings.height, GuiRenderer.overlayColor);
    this.shapes.end();
    Gdx.gl.glDisable(GL20.GL_BLEND);

  }
}
