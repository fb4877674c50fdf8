package fi.braretec.framework.input;

import com.badlogic.gdx.Input.Keys;

/**
 * The concrete input processor: touches, mouse and scroll come through BaseInput; the Back and
 * Escape keys go to the current state.
 */
public class DefaultInput extends PcInput
{
  public DefaultInput()
  {
  }

  @Override
  public boolean keyDown(int keycode)
  {
    // Both keys act as back, so Escape on desktop does what Back does on Android.
    if (keycode == Keys.BACK || keycode == Keys.ESCAPE)
    {
      onBackPressed();
      // True consumes the key; every other key is reported as unhandled.
      return true;
    }
    return false;
  }

  @Override
  public boolean keyUp(int keycode)
  {
    return false;
  }

  @Override
  public boolean keyTyped(char character)
  {
    return false;
  }

  @Override
  public boolean touchCancelled(int screenX, int screenY, int pointer, int button)
  {
    return false;
  }

  /**
   * Nothing is started for this processor, so nothing is released.
   */
  @Override
  public void release()
  {
  }

  /**
   * Nothing is started for this processor, so there is nothing to run.
   */
  @Override
  public void run()
  {
  }
}
