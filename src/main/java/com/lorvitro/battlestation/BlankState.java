package com.lorvitro.battlestation;

import fi.braretec.framework.TimedState;
import fi.braretec.framework.screen.Screen;

/**
 * Timed state that updates and draws its screen each frame and fades out when it is left.
 */
final class BlankState extends TimedState {
    final Battlestation owner;

    BlankState( final Battlestation owner, final String name, final Screen screen ) {
        super( name, screen );
        this.owner = owner;
    }

    @Override
    protected final void update() {
        // The only work per tick is the screen frame.
        this.updateFrame();
    }

    @Override
    protected final void onEnter() {
        // Set on every entry, so each visit starts with fadingOut true.
        this.fadingOut = true;
    }
}
