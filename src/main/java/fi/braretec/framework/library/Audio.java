/*
 * Describes one sound or music asset by its file paths, lengths and volume, stores these through
 * onSave and onLoad, and sends playback work to one background worker. Sounds go through
 * AudioCommands that the worker runs, loading the effect on first use; music loads through a
 * MusicCommand task and is registered with MusicManager under the audio's name. The static worker
 * is shared by every instance, so startWorker must run before load, play or requestMusicLoad, and
 * updateAudio returns finished commands to their pool.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import fi.braretec.framework.Game;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Releasable;
import fi.braretec.framework.Settings;
import fi.braretec.framework.SoundEffect;
import fi.braretec.framework.SoundManager;
import fi.braretec.framework.store.StoreListener;
import fi.braretec.utils.XmlElement;

public final class Audio implements StoreListener
{
  public static enum AudioType
  {
    Music,
    Sound
  }

  public enum AudioOP
  {
    NoOp,
    Play,
    Load,
    PlayPitch,
    StopAll
  }

  public enum MusicOP
  {
    Load,
    Start,
    Pause,
    Resume,
    Stop,
    SetReady,
    setVolume,
    PlayFadeIn,
    FadeOut,
    CrossFade
  }

  /**
   * When set, runs once at the start of each processCommands pass on the worker thread.
   */
  public static AudioThread  listener;
  static AudioQueue          worker;

  private String             oggPath;
  private String             mp3Path;
  private String             wavPath;
  private String             id;
  private String             name;

  /**
   * Package-private so AudioCommand can branch on it; Music entries never load a SoundEffect.
   */
  AudioType                  type;
  /**
   * loadSound may set this on the worker thread while play reads it on the caller's thread, hence
   * volatile.
   */
  volatile SoundEffect       sound;
  private volatile Music     music;
  private float              mp3Length;
  private float              oggLength;
  private float              wavLength;
  /**
   * Volume passed on to playback, 0 to 100.
   */
  public int                 volume = 70;

  /**
   * Replaces the static worker and runs it on a new thread; the returned Releasable stops its
   * loop.
   */
  public static Releasable startWorker()
  {
    worker = new AudioQueueWorker();
    new Thread(worker).start();
    return worker;
  }

  public static AudioQueue getWorker()
  {
    return worker;
  }

  /**
   * Returns commands the worker has finished to their pools on the calling thread.
   */
  public static void updateAudio()
  {
    worker.recycleFinished();
  }

  /**
   * Registers the music under id in MusicManager, replacing any earlier entry with the same id,
   * which is logged in debug mode; any exception, such as a missing file, yields null.
   */
  static Music loadMusicFile(String path, String id)
  {
    try
    {
      Music result = Gdx.audio.newMusic(Gdx.files.internal(path));
      if (MusicManager.getMusics().put(id, result) != null)
      {
        if (Game.debugMode) System.out.println("Audio:" + id + " var already added");
      }
      return result;
    }
    catch (Exception e)
    {
      if (Game.debugMode) e.printStackTrace();
      return null;
    }
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final String getName()
  {
    return name;
  }

  public final AudioType getType()
  {
    return type;
  }

  @Override
  public final void onSave(XmlElement element)
  {
    // onSave writes to the element and onLoad reads from it; the attribute keys must match.
    element.setAttribute("at", type.toString());
    // Each format's path is written only when set, together with its length, so onLoad reads null
    // for an absent format.
    if (id != null) element.setAttribute("id", id);
    if (mp3Path != null)
    {
      element.setAttribute("mp3", mp3Path);
      element.setAttribute("mp3l", mp3Length);
    }
    if (oggPath != null)
    {
      element.setAttribute("ogg", oggPath);
      element.setAttribute("oggl", oggLength);
    }
    if (wavPath != null)
    {
      element.setAttribute("wav", wavPath);
      element.setAttribute("wavl", wavLength);
    }
    element.setAttribute("vo", volume);
  }

  /**
   * A missing or unknown "at" value leaves the type as Music, volume keeps its current value when
   * "vo" is absent, and lengths default to 0.
   */
  @Override
  public final void onLoad(XmlElement element)
  {
    AudioType type = AudioType.Music;
    try
    {
      String na = element.getAttribute("at");
      if (na != null) type = AudioType.valueOf(na);
    }
    catch (Exception e)
    {
      if (Game.debugMode) e.printStackTrace();
    }
    String idv = element.getAttribute("id");
    // The existing id is kept when the element carries none.
    if (idv != null)
    {
      id = idv;
    }
    this.type = type;
    this.oggPath = element.getAttribute("ogg");
    this.mp3Path = element.getAttribute("mp3");
    this.wavPath = element.getAttribute("wav");

    this.mp3Length = element.getFloat("mp3l", 0);
    this.oggLength = element.getFloat("oggl", 0);
    this.wavLength = element.getFloat("wavl", 0);
    this.volume = element.getInt("vo", this.volume);
  }

  public final Music getMusic()
  {
    return music;
  }

  /**
   * Only Music entries queue a load task, and the worker thread runs it.
   */
  public final void requestMusicLoad()
  {
    if (type == AudioType.Music)
    {
      MusicCommand m = worker.obtainTask();
      m.op = MusicOP.Load;
      m.audio = this;
      worker.queueTask(m);
    }
  }

  /**
   * Tries the path as given, then under "exported/": a missing "a.ogg" is retried as
   * "exported/a.ogg". The result is registered under name, not id.
   */
  private Music findMusic(String path)
  {
    if (path == null) return null;

    Music result;
    if (Gdx.files.internal(path).exists())
    {
      result = loadMusicFile(path, name);
    }
    else
    {
      String p = "exported/" + path;
      if (Gdx.files.internal(p).exists())
      {
        result = loadMusicFile(p, name);
      }
      else
        result = null;
    }
    return result;
  }

  /**
   * Takes the ogg path only when the sound extension setting is ".ogg" and an ogg path exists,
   * otherwise the mp3 path, where null gives null; music is overwritten on each call.
   */
  public final Music loadMusic()
  {
    if (type != AudioType.Music) return null;

    if (Settings.soundExt.equals(".ogg") && this.oggPath != null)
    {
      music = findMusic(this.oggPath);
    }
    else
    {
      music = findMusic(this.mp3Path);
    }
    return music;
  }

  /**
   * Returns early once sound is set, so each effect loads once; the path preference is mp3, then
   * ogg, then wav.
   */
  final void loadSound()
  {
    if (type == AudioType.Music) return;
    if (sound != null) return;

    if (mp3Path != null)
      sound = SoundManager.load(mp3Path);
    else if (oggPath != null)
      sound = SoundManager.load(oggPath);
    else
      sound = SoundManager.load(wavPath);
  }

  /**
   * A failure while unloading is printed and sound is cleared anyway, so a later play loads it
   * again on the worker.
   */
  public final void unloadSound()
  {
    if (type == AudioType.Music) return;
    if (sound != null)
    {
      try
      {
        SoundManager.unload(sound);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      sound = null;
    }
  }

  /**
   * Hands the file load to the worker thread instead of reading it on the caller's thread.
   */
  public final void load()
  {
    AudioCommand cmd = worker.obtainCommand();
    cmd.audio = this;
    cmd.op = AudioOP.Load;
    worker.queueCommand(cmd);
  }

  /**
   * Returns while an effect exists but is not ready; with no effect yet the command is still
   * queued and the worker loads the effect before playing. Music entries queue too, but the worker
   * plays nothing for them.
   */
  public final void play()
  {
    if (sound != null && !sound.isReady()) return;
    AudioCommand cmd = worker.obtainCommand();
    cmd.audio = this;
    cmd.op = AudioOP.Play;
    cmd.volume = this.volume;
    cmd.gain = 1;
    worker.queueCommand(cmd);
  }

  /**
   * Same path as play, but the worker calls playWithVolume with the given gain.
   */
  public final void playWithGain(float gain)
  {
    if (sound != null && !sound.isReady()) return;
    AudioCommand cmd = worker.obtainCommand();
    cmd.audio = this;
    cmd.op = AudioOP.PlayPitch;
    cmd.volume = this.volume;
    cmd.gain = gain;
    worker.queueCommand(cmd);
  }

  /**
   * Only music reacts, starting playback by name through MusicManager with a fade time of 0.
   */
  public final void setLooping(boolean looping, float fadeInSeconds)
  {
    if (type == AudioType.Music)
    {
      MusicManager.playFadeIn(name, looping, 0);
    }

  }
}
