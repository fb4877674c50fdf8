/*
 * Screen for a LoadingState that forwards lifecycle and touch events to the state's
 * ScreenLifecycle. Activation starts it, prepare updates it, deactivation stops it, and each
 * screen update polls isReady.
 */
package fi.braretec.framework;

import fi.braretec.framework.screen.Screen;

final class LoadingScreen extends Screen {
	final LoadingState state;

	LoadingScreen(final LoadingState state) {
		super();
		this.state = state;
	}

	@Override
	public final void onHide() {
		// A transition that is still running finishes immediately when the screen is hidden.
		if (inTransition) {
			finishTransition();
		}
	}

	@Override
	protected final void onDeactivate() {
		state.loadState.onStop();
	}

	@Override
	public final void onPrepare() {
		state.loadState.onUpdate();
	}

	@Override
	protected final void onActivate() {
		state.loadState.onStart();
	}

	@Override
	protected final void onTransitionComplete(final boolean wasFadeIn, final int fadeId) {
	}

	@Override
	public final void onDispose() {
	}

	@Override
	protected final void onTouchDown2(final float x, final float y, final int pointer, final int button) {
		state.loadState.onTouchDown(x, y, pointer, button);
	}

	@Override
	public final void onTouchDragged(final float x, final float y, final int pointer) {
		state.loadState.onDragged(x, y, pointer);
	}

	@Override
	protected final void onTouchUp2(final float x, final float y, final int pointer, final int button) {
		state.loadState.onTouchUp(x, y, pointer, button);
	}

	@Override
	protected final void onUpdate(final float delta) {
		// The result is ignored, so a lifecycle that is ready must switch states itself, as
		// LoadState does.
		state.loadState.isReady();
	}
}
