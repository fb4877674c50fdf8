/*
 * Saves the tracker's "user" data asynchronously and then asks the tracker to sync if a sync is
 * due.
 */
package com.lorvitro.battlestation;

final class SaveUserTask implements Runnable {
    final Battlestation battlestation;

    SaveUserTask( final Battlestation battlestation ) {
        this.battlestation = battlestation;
    }

    @Override
    public final void run() {
        this.battlestation.getTracker().saveAsync( "user", true );
        this.battlestation.getTracker().syncIfDue();
    }
}
