/*
 * Single-method callback that is handed a DiscussionEvent.Event.
 */
package fi.braretec.framework.screen;

public interface EventListener {
	void onEvent(DiscussionEvent.Event e);
	
}
