/*
 * Base for states that Game drives. Game calls activate, update and deactivate as it switches, and
 * reads isFadingOut, getNextState and isVisible to decide how to switch. Subclasses fill in
 * screen, input, nextState and platformState, and the static game link lets any state request a
 * switch through requestExit.
 */
package fi.braretec.framework;

import fi.braretec.framework.input.InputListener;
import fi.braretec.framework.screen.Screen;
import fi.braretec.framework.store.TimedStore;

public abstract class GameState {
	protected ScreenLifecycle platformState;
	protected Screen screen;
	protected boolean fadingOut;
	protected GameState nextState;
	private final String name;
	protected boolean entered;
	protected static StateSwitcher game;
	protected InputListener input;
	protected abstract void deactivate();

	protected abstract void update();

	protected abstract void render();

	protected abstract void activate();

	protected abstract void onEnter();

	public abstract void onDispose();

	public GameState(final String name) {
		super();
		this.name = name;
	}

	/**
	 * Needs a live Game with a tracker. It hides the screen, if there is one, and counts a back
	 * action under this state's name.
	 */
	public final void back() {
		final TimedStore tracker = Game.getInstance().getTracker();
		if (screen != null) {
			screen.onHide();
		}
		tracker.incrementInt("back", name);
	}

	public final boolean isFadingOut() {
		return fadingOut;
	}

	public ScreenLifecycle getPlatformState() {
		return platformState;
	}

	public final String getName() {
		return name;
	}

	public GameState getNextState() {
		return nextState;
	}

	private boolean visible;

	public boolean isVisible() {
		return visible;
	}

	public final Screen getScreen() {
		return screen;
	}

	/**
	 * This only raises Game's flag; the actual switch happens on Game's next render.
	 */
	public static void requestExit() {
		game.requestStateChange();
	}

	/**
	 * Calling enter again does not repeat onEnter.
	 */
	public final void enter() {
		if (!entered) {
			entered = true;
			this.onEnter();
		}
	}

	protected final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public final void setNextState(final GameState state) {
		nextState = state;
	}

	public void dispose() {
		if (screen != null) {
			screen.dispose();
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
