package com.lorvitro.battlestation;

import fi.braretec.framework.TimedState;
import fi.braretec.framework.screen.Screen;

/**
 * Timed state that redraws on its first frame and marks itself finished when its time runs out.
 */
final class StationStepThree extends TimedState {
    final Battlestation owner;

    StationStepThree( final Battlestation owner, final String methodName, final Screen screen ) {
        super( methodName, screen );
        this.owner = owner;
    }

    @Override
    protected final void onFirstFrame() {
        this.updateFrame();
    }

    @Override
    protected final void onFinish() {
        this.finished = true;
    }
}
