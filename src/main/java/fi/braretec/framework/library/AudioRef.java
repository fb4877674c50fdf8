/*
 * Stores only the audio id under "auid" and plays the matching Audio when sound is enabled; a
 * stored literal "null" reads back as a null id.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.Game;
import fi.braretec.framework.Settings;
import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;

/**
 * Reference to an Audio by id, resolved from the library on first play
 */
public final class AudioRef implements StoreListener
{
  public String audioId;
  private Audio audio;

  @Override
  public final void onSave(XmlElement element)
  {
    element.setAttribute("auid", audioId);
  }

  @Override
  public final void onLoad(XmlElement element)
  {
    // An element with no attributes leaves audioId unchanged.
    if (!element.hasAttributes()) return;
    audioId = element.getAttribute("auid");
    if ("null".equals(audioId)) audioId = null;
  }

  public final void playIfLoaded()
  {
    if (Settings.soundEnabled)
    {
      // The lookup repeats on each play until it finds an Audio; once found, that Audio is kept
      // even if the library changes later.
      if (audio == null) audio = Game.library.findAudio(audioId);
      if (audio != null)
      {
        audio.play();
      }
    }
  }
}
