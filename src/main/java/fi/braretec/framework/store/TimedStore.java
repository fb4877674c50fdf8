/*
 * DataStore backed by the encrypted file user that, at most once a minute, uploads a copy of its
 * tree as user metrics. syncIfDue copies the tree under the lock before sending, so the upload
 * works from that copy and not the live tree. The syncing flag keeps calls that overlap a running
 * sync from starting another.
 */
package fi.braretec.framework.store;

import fi.braretec.framework.Game;
import fi.braretec.framework.PlatformServices;
import fi.braretec.utils.FastXMLReader;
import fi.braretec.utils.XmlElement;

import java.util.Date;

public final class TimedStore extends DataStore
{
    private volatile boolean syncing;
    private volatile long lastSyncTime;
    
    public TimedStore() {
        super("user", true);
        this.lastSyncTime = 0L;
    }
    
    public final void syncIfDue() {
        if (this.syncing) {
            return;
        }
        // Example: a last sync at 100000 ms and a current time of 130000 ms differ by 30000, below
        // 60000, so nothing happens.
        final long time = new Date().getTime();
        // at most one upload per minute
        if (time - this.lastSyncTime < 60000L) {
            return;
        }
        this.syncing = true;
        XmlElement copy2 = null;
        this.lock.lock();
        try {
            final XmlElement copy = this.data.copy();
            copy2 = copy;
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
            this.data = FastXMLReader.newRoot("data");
        }
        finally {
            this.lock.unlock();
        }
        if (copy2 == null) {
            this.syncing = false;
            return;
        }
        final PlatformServices platform = Game.getInstance().platform;
        // The time is recorded before sending, so a failed upload still waits a full minute before
        // the next try.
        this.lastSyncTime = time;
        try {
            // In debug mode the throttle still advances even though nothing is sent.
            if (!Game.debugMode) {
                MetricsClient.sendUserMetrics(platform.getDeviceId(), Game.getInstance().getGameId(), platform.getVersion(), copy2);
            }
        }
        catch (Exception ex2) {
            if (Game.debugMode) {
                ex2.printStackTrace();
            }
        }
        this.syncing = false;
    }
}
