/*
 * Callback set that BaseInput dispatches to; onMove also receives converted coordinates despite
 * its parameter names, and a scroll arrives through onKeyDown.
 */
package fi.braretec.framework.input;

/**
 * Receives input events in world coordinates.
 */
public interface InputListener
{
  public void onTouchDown(float x, float y, int pointer, int button);

  public void onTouchUp(float x, float y, int pointer, int button);

  public void onDragged(float x, float y, int pointer);

  public void onKeyDown(int keycode);

  public void onMove(int screenX, int screenY);
}
