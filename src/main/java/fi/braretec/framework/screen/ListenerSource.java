/*
 * Reports start readiness, completion and the EventListener of an implementer.
 */
package fi.braretec.framework.screen;

public interface ListenerSource {
	boolean canStart();

	boolean isComplete();

	EventListener getListener();

}
