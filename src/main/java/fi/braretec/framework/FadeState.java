/*
 * Wraps another game state while it fades out. Each render draws the wrapped state, then an
 * overlay whose value rises as a one-second timer runs down, and asks for a state change when the
 * timer ends. Queries for next state, visibility, platform state and disposal pass through to the
 * wrapped state, so Game treats the fade as the state it covers.
 */
package fi.braretec.framework;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.graphics.GuiRenderer;

public final class FadeState extends GameState {
	private float fadeTime;
	private GameState fadingState;

	public FadeState() {
		super("fadeState");
		fadingOut = false;
	}

	@Override
	public final void deactivate() {
		fadingState.deactivate();
	}

	@Override
	public final void render() {
		fadingState.render();
		// The overlay value is 1 - fadeTime: 0 on the first frame, and 0.5 after half a second of
		// frame deltas.
		GuiRenderer.instance.drawOverlay(1 - fadeTime);
		fadeTime -= Gdx.graphics.getDeltaTime();
		// This only sets Game's change flag, so the wrapped state keeps drawing until Game's next
		// render switches away.
		if (fadeTime <= 0) {
			requestExit();
		}
	}

	@Override
	public final ScreenLifecycle getPlatformState() {
		return fadingState.getPlatformState();
	}

	@Override
	public final GameState getNextState() {
		return fadingState.getNextState();
	}

	@Override
	public final boolean isVisible() {
		return fadingState.isVisible();
	}

	@Override
	public final void activate() {
	}

	@Override
	protected final void onEnter() {
	}

	@Override
	public final void update() {
		// update only renders, so the timer advances once per game frame.
		render();
	}

	/**
	 * This must be called before the fade becomes current, because every method reads fadingState;
	 * it also resets the timer to one second.
	 */
	public final void setFadingState(GameState state) {
		fadingState = state;
		fadeTime = 1;
	}

	@Override
	public final void onDispose() {
		fadingState.onDispose();
	}

	@Override
	public final String toString() {
		return super.toString() + ":" + fadingState.toString();
	}

}
