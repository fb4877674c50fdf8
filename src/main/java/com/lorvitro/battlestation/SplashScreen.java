/*
 * Splash loader that shows the image "splashScreen.png" for a little over three seconds. prepare
 * resets the timer and loads the image the first time. loadLibrary draws it whenever it exists,
 * and isLoadDone adds each frame's delta and reports completion. onLoadComplete takes the image
 * back out of the library and clears the field, so a later prepare loads it again.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.Game;
import fi.braretec.framework.Loader;
import fi.braretec.framework.animation.FrameAnimation;
import fi.braretec.framework.graphics.GuiRenderer;

import java.io.FileNotFoundException;

final class SplashScreen implements Loader {
    private FrameAnimation splash;
    private float elapsed;

    @Override
    public final void prepare() {
        this.elapsed = 0.0f;
        // If the load fails the field stays null. Every later step then checks for null and skips
        // its work, so the only result is a stack trace, and isLoadDone still finishes after three
        // seconds.
        if ( this.splash == null ) {
            try {
                this.splash = FrameAnimation.load( "splashScreen.png", true );
            } catch ( FileNotFoundException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final String getLibraryName() {
        return "textures";
    }

    @Override
    public final String getLibraryPath() {
        return "animations";
    }

    @Override
    public final void loadLibrary() {
        if ( this.splash != null ) {
            final SpriteBatch batch = GuiRenderer.instance.begin();
            // The image is drawn centred on (240, 400) at frame time 0.
            this.splash.draw( 0.0f, 240.0f, 400.0f, batch );
            GuiRenderer.instance.batch.end();
        }
    }

    @Override
    public final void onLoadComplete() {
        if ( this.splash != null ) {
            Game.library.removeAnimation( this.splash );
            this.splash = null;
        }
    }

    @Override
    public final boolean isLoadDone() {
        // The timer advances only when this method is polled. With 60 frames of about 0.0167
        // seconds each, it first returns true around frame 181.
        this.elapsed += Gdx.graphics.getDeltaTime();
        return this.elapsed > 3.0f;
    }
}
