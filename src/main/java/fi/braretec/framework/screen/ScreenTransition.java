/*
 * The calls Screen needs from a transition screen: start, direction, id and running state.
 */
package fi.braretec.framework.screen;

public interface ScreenTransition {
    void startTransition(String transition, int id);

    boolean isForward();

    int getTransitionId();

    boolean isRunning();
}
