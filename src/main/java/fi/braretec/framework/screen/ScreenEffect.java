/*
 * An effect that Screen updates on each frame until isFinished reports true.
 */
package fi.braretec.framework.screen;

public interface ScreenEffect extends UpdateListener {
    boolean isFinished();
}
