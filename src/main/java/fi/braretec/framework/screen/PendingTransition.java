/*
 * Holds one queued screen change: the target screen, transition name, argument and completion
 * listener.
 */
package fi.braretec.framework.screen;

public final class PendingTransition {
    public String transitionName;
    public Screen screen;
    public TransitionListener listener;
    public int transitionArg;
}
