package com.lorvitro.battlestation;

import com.badlogic.gdx.audio.Music;

import fi.braretec.framework.Game;
import fi.braretec.framework.MusicManager;
import fi.braretec.framework.Settings;

/**
 * "Playlist" extension for music in game
 */
public final class MusicPlayer {
    // Keep 3 tracks loaded at ready...
    private com.badlogic.gdx.audio.Music[] tracks;
    // menu track
    private com.badlogic.gdx.audio.Music menuTrack;
    // time accumulated towards the next playback check
    private float trackTimer;
    // track started by playRandomTrack
    private com.badlogic.gdx.audio.Music currentTrack;

    public MusicPlayer() {
        // Exactly three game tracks; playRandomTrack maps index i to the name "m" + (i + 1).
        this.tracks = new Music[3];
        // load in the 3 tracks
        tracks[0] = MusicManager.get("m1");
        tracks[1] = MusicManager.get("m2");
        tracks[2] = MusicManager.get("m3");
        menuTrack = MusicManager.get("menu");
    }

    /**
     * update for player which controls playlist playback
     * 
     * @param dt
     *            time since last update
     */
    public final void update(float dt) {
        // skip sound actions if sound is off
        if (Settings.musicEnabled) {
            // update timer
            trackTimer += dt;
            // Checks playback at most once per second; a negative timer delays the first check.
            if (trackTimer < 1f) {
                return;
            }
            trackTimer = 0;
            // When no game track and no menu track plays, the menu music starts once, not looping.
            if (!isAnyTrackPlaying() && !menuTrack.isPlaying()) {
                // fall back to menu music when nothing is playing
                MusicManager.play("menu", false);
            }
        }
    }

    /**
     * check if any of the game tracks is playing
     * 
     * @return is a track playing
     */
    private boolean isAnyTrackPlaying() {
        boolean any = false;
        for (Music track : tracks) {
            if (track != null && track.isPlaying()) {
                any = true;
                break;
            }
        }
        return any;
    }

    /**
     * plays a random track, but only if other tracks are not already playing
     * the tracks are named m1 to m3
     */
    public final void playRandomTrack() {
        if (Settings.musicEnabled && !isAnyTrackPlaying()) {
            MusicManager.stop();
            // -5 gives the new track 6 seconds before update may fall back to menu music.
            trackTimer = -5f;
            int i = Game.random.nextInt(tracks.length);
            // A track that failed to load is skipped, so that call plays nothing.
            if (this.tracks[i] != null) {
                this.currentTrack = MusicManager.play("m" + (i + 1),
                        false);
            }
        }
    }
}
