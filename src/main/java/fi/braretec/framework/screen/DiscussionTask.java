package fi.braretec.framework.screen;

/**
 * An element of a DiscussionEvent; while enabled it lets the discussion move on and counts as
 * complete.
 */
abstract class DiscussionTask implements ListenerSource {
	EventListener listener;
	boolean enabled;

	/**
	 * Both checks read the same flag, so a task can start exactly when it counts as complete.
	 */
	@Override
	public boolean canStart() {
		return enabled;
	}

	@Override
	public boolean isComplete() {
		return enabled;
	}

	@Override
	public final EventListener getListener() {
		return listener;
	}

}
