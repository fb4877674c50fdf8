/*
 * Plays an audio asset once, after a delay counted by update calls. The constructor starts or
 * requests loading, and dispose unloads the sound. It draws nothing.
 */
package fi.braretec.framework.animation.gen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.graphics.ViewportRenderer;
import fi.braretec.framework.library.Audio;
import fi.braretec.framework.library.Audio.AudioType;

public final class DelayedSound implements Drawable, Timed {
   private float volume;
   private float speed;
   private Audio audio;
   private boolean finished;
   private boolean looping;
   private float elapsed;
   private float delay;
   private int channel;

   public DelayedSound(Audio audio, float delay, int channel) {
      this.audio = audio;
      this.delay = delay;
      this.channel = channel;
      // Music requests a load only when it has none yet; other audio types load straight away.
      if(audio.getType() == AudioType.Music) {
         if(audio.getMusic() == null) {
            audio.requestMusicLoad();
         }
      } else {
         audio.load();
      }

   }

   public final void setLooping(boolean looping) {
      this.looping = looping;
   }

   public final void setSpeed(float speed) {
      this.speed = speed;
   }

   /**
    * Must be called before the delay passes; otherwise playback uses the default gain of 0.
    */
   public final void setVolume(float volume) {
      this.volume = volume;
   }

   @Override
   public final void dispose() {
      this.audio.unloadSound();
   }

   @Override
   public final void render(ViewportRenderer renderer) {
   }

   @Override
   public final void draw(SpriteBatch batch) {
   }

   @Override
   public final void update(float delta) {
      // Starts playback once, after the delay has passed
      if(!this.finished) {
         this.elapsed += delta;
         // A delay of 0 or less plays on the first update, and finished prevents any later replay.
         if(this.elapsed >= this.delay) {
            this.finished = true;
            if(this.audio.getType() == AudioType.Music) {
               // Music goes through setLooping with the stored flag instead of playWithGain, so
               // the volume is not used for it.
               this.audio.setLooping(this.looping, 0.0F);
            } else {
               this.audio.playWithGain(this.volume);
            }
         }
      }

   }
}
