package fi.braretec.framework.screen;

/**
 * Receives the result of a transition started with Screen.transitionTo.
 */
public interface TransitionListener {
    /**
     * Receives the direction and the id of the finished transition.
     */
    void onTransitionComplete(boolean forward, int id);
}
