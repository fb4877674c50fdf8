/*
 * Runnable that MusicCommand posts through Gdx.app.postRunnable after a fade-out, carrying the
 * command and its Marker listener.
 */
package fi.braretec.framework.library;

import fi.braretec.framework.Marker;

final class FadeOutCallback implements Runnable {
    final MusicCommand owner;
    final Marker resource;

    FadeOutCallback(MusicCommand musicCommand, Marker marker) {
        this.owner = musicCommand;
        this.resource = marker;
    }

    @Override
    public final void run() {
    }
}
