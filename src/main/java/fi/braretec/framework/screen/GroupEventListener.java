/*
 * DiscussionTask that is its own enabled listener; any event it receives calls the owning
 * ScreenGroup's onDiscussionEnded.
 */
package fi.braretec.framework.screen;

final class GroupEventListener extends DiscussionTask implements EventListener {
	final ScreenGroup owner;

	public GroupEventListener(ScreenGroup owner) {
		super();
		this.owner = owner;
		this.listener = this;
		this.enabled = true;
	}

	@Override
	public final void onEvent(DiscussionEvent.Event e) {
		this.owner.onDiscussionEnded();
	}

}
