/*
 * GameState shown while a ScreenLifecycle does its work, drawn through a LoadingScreen and
 * reporting itself as not visible.
 */
package fi.braretec.framework;

import com.badlogic.gdx.Gdx;

public final class LoadingState extends GameState {
	private int loadTimer;
	final ScreenLifecycle loadState;

	public LoadingState(final ScreenLifecycle loadState, final GameState nextState) {
		super("loadstate");

		this.loadState = loadState;
		screen = new LoadingScreen(this);
		input = screen;
		setNextState(nextState);
		loadTimer = 10;
		// Because it is not visible, switching to it never inserts a second loading screen in
		// front of it.
		setVisible(false);
	}

	@Override
	protected final void deactivate() {
		screen.deactivate();
	}

	@Override
	public final void render() {
		screen.render();
	}

	@Override
	protected final void activate() {
		loadTimer = 10;
		screen.activate();
	}

	@Override
	protected final void onEnter() {
	}

	@Override
	public final void update() {
		// After construction or activation the counter starts at 10, so only render runs at first.
		// Screen updates, and with them isReady polls, begin on the eleventh update, when the
		// counter reaches -1.
		--loadTimer;
		if (loadTimer < 0) {
			screen.update(Gdx.graphics.getDeltaTime());
		}
		screen.render();
	}

	@Override
	public final void onDispose() {
		screen.onDispose();
	}

	public final ScreenLifecycle getLoadState() {
		return loadState;
	}
}
