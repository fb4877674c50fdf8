/*
 * Converts libGDX screen input into world coordinates and routes each event to a listener. Each
 * touch, drag and move position is divided by the ratio of the real window to the Settings design
 * size, shifted by the Settings touch offset, and flipped so that y grows upward. The event then
 * goes to the protected listener when one is set, otherwise to the game's current input, and is
 * dropped when the game has no current input. Every handler returns true, which tells libGDX the
 * event was handled.
 */
package fi.braretec.framework.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;

public abstract class BaseInput implements InputProcessor
{
  public static float offsetX;
  public static float offsetY;
  public static float scale;
  /**
   * Last converted pointer position; only moves and drags update it, touch down and touch up do
   * not.
   */
  public static int   mouseX;
  public static int   mouseY;

  /**
   * Window size divided by design size, set by updateScale. Both start at 0, so updateScale must
   * run before any event is converted.
   */
  private static float scaleX;
  private static float scaleY;

  /**
   * Set through setGame; every handler and onBackPressed dereference it, so it must be set before
   * input arrives.
   */
  protected Game               game;
  protected GameInputListener  listener;

  /**
   * Passes the back action to the game's current state.
   */
  protected final void onBackPressed()
  {
    if (Game.debugMode) System.out.println("Gameinput:back button pressed");

    game.getCurrentState().back();
  }

  public final void setGame(Game game)
  {
    this.game = game;
  }

  // Screen coordinates are converted to world coordinates with the y axis flipped
  @Override
  public boolean mouseMoved(int screenX, int screenY)
  {
    InputListener current = game.getInput();
    final float tx = Settings.touchX * scaleX;
    final float ty = Settings.touchY * scaleY;
    // Example: design width 800 in a 1600-wide window gives scaleX 2; with touchX 0, screenX 400
    // maps to x 200, because (touchX*scaleX + screenX)/scaleX equals touchX + screenX/scaleX.
    final int x = (int) ((tx + screenX) / scaleX);
    // Screen y grows downward, so it is flipped against the screen height.
    int y = (int) ((Gdx.graphics.getHeight() - (screenY - ty)) / scaleY);
    mouseX = x;
    mouseY = y;
    // The listener takes priority, but only when the game has a current input; with none, the
    // event is dropped even if a listener is set.
    if (current != null)
    {
      if (listener != null)
      {
        listener.onMove(x, y);
      }
      else
      {
        current.onMove(x, y);
      }
    }
    return true;
  }

  @Override
  public final boolean scrolled(float amountX, float amountY)
  {
    // The vertical scroll amount, truncated to an int, is delivered as a key code and amountX is
    // ignored; a scroll of 0.5 becomes key code 0.
    int keycode = (int) amountY;
    InputListener current = game.getInput();
    if (current != null)
    {
      if (listener != null)
      {
        listener.onKeyDown(keycode);
      }
      else
      {
        current.onKeyDown(keycode);
      }
    }

    return true;
  }

  @Override
  public final boolean touchDown(int screenX, int screenY, int pointer, int button)
  {
    final float tx = Settings.touchX * scaleX;
    final float ty = Settings.touchY * scaleY;
    final int x = (int) ((tx + screenX) / scaleX);
    // Example: design height 600 in a 1200-high window gives scaleY 2; with touchY 0, screenY 0 at
    // the top maps to y 600 and screenY 1200 maps to y 0.
    int y = (int) ((Gdx.graphics.getHeight() - (screenY - ty)) / scaleY);
    InputListener current = game.getInput();
    if (current != null)
    {
      if (listener != null)
      {
        listener.onTouchDown(x, y, pointer, button);
      }
      else
      {
        current.onTouchDown(x, y, pointer, button);
      }
    }

    return true;
  }

  @Override
  public final boolean touchDragged(int screenX, int screenY, int pointer)
  {
    final float tx = Settings.touchX * scaleX;
    final float ty = Settings.touchY * scaleY;
    final int x = (int) ((tx + screenX) / scaleX);
    int y = (int) ((Gdx.graphics.getHeight() - (screenY - ty)) / scaleY);
    mouseX = x;
    mouseY = y;
    InputListener current = game.getInput();
    if (current != null)
    {
      if (listener != null)
      {
        listener.onDragged(x, y, pointer);
      }
      else
      {
        current.onDragged(x, y, pointer);
      }
    }

    return true;
  }

  @Override
  public final boolean touchUp(int screenX, int screenY, int pointer, int button)
  {
    final float tx = Settings.touchX * scaleX;
    final float ty = Settings.touchY * scaleY;
    final int x = (int) ((tx + screenX) / scaleX);
    int y = (int) ((Gdx.graphics.getHeight() - (screenY - ty)) / scaleY);
    InputListener current = game.getInput();
    if (current != null)
    {
      if (listener != null)
      {
        listener.onTouchUp(x, y, pointer, button);
      }
      else
      {
        current.onTouchUp(x, y, pointer, button);
      }
    }
    return true;
  }

  /**
   * Must run again whenever the window or design size changes; a 1280 by 720 window with a 640 by
   * 360 design gives 2 on both axes.
   */
  public static void updateScale()
  {
    scaleX = (float) Gdx.graphics.getWidth() / Settings.width;
    scaleY = (float) Gdx.graphics.getHeight() / Settings.height;
  }

  /**
   * Multiplies by the scale and so maps world units to screen units.
   */
  public static float toScreenX(float value)
  {
    return value * scaleX;
  }

  /**
   * Scales only, with no y flip or touch offset.
   */
  public static float toScreenY(float value)
  {
    return value * scaleY;
  }
}
