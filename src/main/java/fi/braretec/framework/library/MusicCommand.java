/*
 * Holds one music operation and carries it out when execute runs, chosen by op: load, pause,
 * resume, stop, set ready, set volume, fade in, fade out or cross-fade. The public fields are set
 * before execute, and most are volatile, so values written by one thread are seen by the thread
 * that runs it. Fades block the running thread, sleeping 16 ms per step and calling
 * Audio.worker.processCommands between steps. Object references are cleared after every run.
 */
package fi.braretec.framework.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;

import fi.braretec.framework.Game;
import fi.braretec.framework.Marker;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;

public final class MusicCommand {
    public Audio audio;
    public volatile Music music;
    public volatile float musicVolume;
    public volatile Audio.MusicOP op;
    public volatile boolean looping;
    public volatile String filePath;
    public volatile String audioId;
    public Marker listener;
    public volatile float fadeOutTime;
    public volatile float crossFadeOffset;

    public final void execute() {
        // With an Audio set, that Audio loads its own music; otherwise the file path and id go to
        // Audio.loadMusicFile.
        if (this.op == Audio.MusicOP.Load) {
            if (this.audio != null) {
                this.audio.loadMusic();
            } else {
                Audio.loadMusicFile(this.filePath, this.audioId);
            }
        } else if (this.op == Audio.MusicOP.Pause) {
            if (this.music != null) {
                this.music.pause();
            }
        } else if (this.op == Audio.MusicOP.Resume) {
            if (this.music != null) {
                this.music.play();
                this.music.setLooping(this.looping);
            }
        } else if (this.op == Audio.MusicOP.Stop) {
            if (this.music != null) {
                this.music.stop();
            }
        } else if (this.op == Audio.MusicOP.SetReady) {
            MusicManager.ready = true;
        } else if (this.op == Audio.MusicOP.setVolume) {
            if (this.music != null) {
                // Scales the requested volume by the first Music entry whose getMusic is this
                // track: entry volume 50 and musicVolume 0.8 give 0.4. Without a match, the
                // requested volume is used unchanged.
                for (Audio entry : Game.library.getAudios()) {
                    if (entry.getType() == Audio.AudioType.Music && entry.getMusic() == this.music) {
                        this.musicVolume = (entry.volume / 100.0f) * this.musicVolume;
                        break;
                    }
                }
                this.music.setVolume(this.musicVolume);
            }
        } else if (this.op == Audio.MusicOP.PlayFadeIn) {
            if (this.music != null) {
                // The target is the settings music volume scaled by the matching entry's
                // percentage; the fade starts from musicVolume.
                float volume = Settings.musicVolume;
                for (Audio entry : Game.library.getAudios()) {
                    if (entry.getType() == Audio.AudioType.Music && entry.getMusic() == this.music) {
                        volume = (entry.volume / 100.0f) * volume;
                        break;
                    }
                }
                Music current = MusicManager.getCurrent();
                // For the same track: if it is stopped, it restarts and fades up over 2 seconds;
                // if it is already playing, it jumps to the target volume.
                if (this.music == current) {
                    if (!current.isPlaying()) {
                        current.play();
                        current.setVolume(this.musicVolume);
                        fade(this.music, this.musicVolume, volume, 2.0f);
                        current.setLooping(this.looping);
                    } else {
                        current.setVolume(volume);
                        current.setLooping(this.looping);
                    }
                } else {
                    // A different current track is faded out over 1 second and stopped before the
                    // new one starts and becomes current.
                    if (current != null) {
                        fade(current, current.getVolume(), 0.0f, 1.0f);
                        current.stop();
                    }
                    this.music.play();
                    this.music.setVolume(this.musicVolume);
                    fade(this.music, this.musicVolume, volume, 2.0f);
                    this.music.setLooping(this.looping);
                    MusicManager.setCurrent(this.music);
                }
            }
        } else if (this.op == Audio.MusicOP.FadeOut) {
            if (this.music != null) {
                // Fades to silence over fadeOutTime seconds, then pauses; the listener, if set, is
                // passed on through postRunnable, which runs on the application thread.
                fade(this.music, this.music.getVolume(), 0.0f, this.fadeOutTime);
                this.music.pause();
                if (this.listener != null) {
                    Gdx.app.postRunnable(new FadeOutCallback(this, this.listener));
                }
            }
        } else if (this.op == Audio.MusicOP.CrossFade && this.music != null) {
            Music current = MusicManager.getCurrent();
            Music nextMusic = this.music;
            // The new track becomes current before the fade starts.
            MusicManager.setCurrent(nextMusic);
            float volume = 0.0f;
            for (Audio entry : Game.library.getAudios()) {
                // Unlike the other ops, the entry is matched by name against audioId; with no
                // match, the target volume is 0.
                if (entry.getType() == Audio.AudioType.Music && entry.getName().equals(this.audioId)) {
                    volume = entry.volume / 100.0f;
                    break;
                }
            }
            float targetVolume = volume * Settings.musicVolume;
            float offset = this.crossFadeOffset;
            float startVolume = current.getVolume();
            Interpolation interpolation = Interpolation.linear;
            // fade the current track out over 60 steps
            int steps = 60;
            float progress = 0.0f;
            // 60 steps of 1/60 (0.016666668) bring progress to about 1, so the old track reaches
            // volume 0 after about 60 x 16 ms, roughly one second.
            while (steps-- > 0) {
                progress += 0.016666668f;
                current.setVolume(interpolation.apply(startVolume, 0.0f, progress));
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Audio.worker.processCommands();
            }
            try {
                current.pause();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            nextMusic.setVolume(0.0f);
            nextMusic.play();
            nextMusic.setVolume(0.0f);
            nextMusic.setLooping(this.looping);
            // Starts playback at 0.5 seconds plus crossFadeOffset.
            nextMusic.setPosition(0.5f + offset);
            // fade the new track in over 60 steps
            int fadeInSteps = 60;
            float fadeInProgress = 0.0f;
            while (fadeInSteps-- > 0) {
                fadeInProgress += 0.016666668f;
                nextMusic.setVolume(interpolation.apply(0.0f, targetVolume, fadeInProgress));
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                Audio.worker.processCommands();
            }
            MusicManager.enabled = false;
        }
        // Only object references are cleared; op, looping, volumes and times keep their values.
        this.audio = null;
        this.music = null;
        this.filePath = null;
        this.audioId = null;
        this.listener = null;
    }

    /**
     * Moves the volume from from toward to, one step per 16 ms sleep: duration 1.0 gives (int)(1.0
     * / 0.016) = 62 steps of (to - from) / 62. Each value is clamped to 0..1, and the final write
     * sets exactly to. A duration under 0.016 gives zero steps, so the volume is set to to at
     * once.
     */
    private static void fade(Music music, float from, float to, float duration) {
        float volume = from;
        int steps = (int) (duration / 0.016f);
        float step = (to - from) / steps;
        while (true) {
            int remaining = steps - 1;
            if (steps > 0) {
                volume += step;
                float lowerClamped = volume < 0.0f ? 0.0f : volume;
                float clamped = lowerClamped > 1.0f ? 1.0f : lowerClamped;
                music.setVolume(clamped);
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Audio.worker.processCommands();
                volume = clamped;
                steps = remaining;
            } else {
                music.setVolume(to);
                return;
            }
        }
    }
}
