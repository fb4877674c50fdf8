/*
 * Confirmation dialog widget with "Yes" and "No" buttons and a message drawn inside a cornered
 * box. startTransition stores the message and moves both buttons to their final places. onPrepare
 * then dims the scene and draws the box and the text. Both button listeners clear activeFlag,
 * which ends the dialog. They differ only in visibleFlag: "Yes" leaves it true and "No" sets it
 * false, so whoever shows the dialog reads the answer from that flag once the widget is no longer
 * active.
 */
package com.lorvitro.battlestation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fi.braretec.framework.collision.Rectangle;
import fi.braretec.framework.graphics.Fonts;
import fi.braretec.framework.screen.AnimatedWidget;
import fi.braretec.framework.screen.ItemListener;

public final class ConfirmScreen extends AnimatedWidget {
    private final MenuButton yesButton;
    private final MenuButton noButton;
    private final CornerBox box;
    private String message;

    public ConfirmScreen() {
        // No backing resources are passed to the base widget, so all drawing is done by onPrepare
        // with the shared graphics context.
        super( null, null, null );
        // Both buttons start at the same spot, half scaled, and only get separate positions once
        // startTransition runs.
        this.yesButton = new MenuButton( 400.0f, 240.0f, "Yes" );
        this.yesButton.setListener( new ItemListener() {
            @Override
            public final void handle() {
                activeFlag = false;
                visibleFlag = true;
            }
        } );
        this.yesButton.setScale( 0.5f, 0.5f );
        this.addInputHandler( this.yesButton );
        this.noButton = new MenuButton( 400.0f, 240.0f, "No" );
        this.noButton.setListener( new ItemListener() {
            @Override
            public final void handle() {
                activeFlag = false;
                visibleFlag = false;
            }
        } );
        this.noButton.setScale( 0.5f, 0.5f );
        this.addInputHandler( this.noButton );
        // The box spans x 50 to 430 and y 140 to 340. It surrounds the message at (100, 300) and
        // the buttons at y 200.
        this.box = new CornerBox( new Rectangle( 50.0f, 140.0f, 380.0f, 200.0f ), Color.BLACK );
    }

    @Override
    public final void startTransition( final String message, final int transitionId ) {
        super.startTransition( message, transitionId );
        // The message has to be stored here before onPrepare runs, because onPrepare draws
        // whatever this field holds.
        this.message = message;
        this.yesButton.setPosition( 150.0f, 200.0f );
        this.noButton.setPosition( 350.0f, 200.0f );
    }

    @Override
    public final void onPrepare() {
        // The 0.6 overlay is drawn before the batch begins, so it sits under the box and the text.
        graphicsContext.drawOverlay( 0.6f );
        final SpriteBatch batch = graphicsContext.begin();
        // drawBox ends and restarts the batch that begin() returned, and hands it back still
        // begun. The text can then go on the same batch, which this method closes.
        this.box.drawBox( batch );
        this.applyGraphicsSettings();
        Fonts.defaultFont.draw( batch, this.message, 100.0f, 300.0f );
        graphicsContext.batch.end();
    }
}
