package fi.braretec.framework;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.graphics.GuiRenderer;

public final class FadeState extends GameState {
	private float fadeTime;
	private GameState nextState2;

	public FadeState() {
		super("fadeState");
		fadingOut = false;
	}

	@Override
	public final void deactivate() {
		nextState2.deactivate();
	}

	@Override
	public final void render() {
		// The wrapped state keeps drawing underneath while the overlay fades over it.
		nextState2.render();
		// fadeTime starts at 1, so the overlay argument grows from 0 toward 1, e.g. 0.25 when
		// fadeTime is 0.75.
		GuiRenderer.instance.drawOverlay(1 - fadeTime);
		fadeTime -= Gdx.graphics.getDeltaTime();
		// Once the fade has run out, another state change is requested through the game.
		if (fadeTime <= 0) {
			requestExit();
		}
	}

	@Override
	public final ScreenLifecycle getPlatformState() {
		return nextState2.getPlatformState();
	}

	@Override
	public final GameState getNextState() {
		return nextState2.getNextState();
	}

	@Override
	public final boolean isVisible() {
		return nextState2.isVisible();
	}

	@Override
	public final void activate() {
	}

	@Override
	protected final void onEnter() {
	}

	@Override
	public final void update() {
		render();
	}

	/**
	 * Each call restarts the fade at one second of frame time.
	 */
	public final void setNextState2(GameState state) {
		nextState2 = state;
		fadeTime = 1;
	}

	@Override
	public final void onDispose() {
		nextState2.onDispose();
	}

	@Override
	public final String toString() {
		return super.toString() + ":" + nextState2.toString();
	}

}
