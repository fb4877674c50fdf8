/*
 * GameState around an optional Screen, with an inactive flag guarding every screen call. activate
 * and deactivate each act only when the flag changes, so repeated calls do nothing. Each update
 * advances the screen by the frame delta and then renders it.
 */
package fi.braretec.framework;

import com.badlogic.gdx.Gdx;

import fi.braretec.framework.screen.Screen;

/**
 * Updates and renders happen only between activate and deactivate.
 */
public abstract class TimedState extends GameState {
	private boolean	inactive;

	public TimedState(final String name, final Screen screen) {
		super(name);
		this.screen = screen;
		this.input = this.screen;
		if (this.screen != null) {
			this.screen.setLoader(this);
		}
		// The state starts inactive, so nothing updates or draws until Game activates it.
		inactive = true;
	}

	@Override
	protected void onEnter() {
	}

	@Override
	protected void update() {
		updateFrame();
	}

	@Override
	public final void deactivate() {
		if (!inactive) {
			if (screen != null) {
				screen.deactivate();
			}
			inactive = true;
		}
	}

	protected final void updateFrame() {
		if (screen != null && !inactive) {
			final float delta = Gdx.graphics.getDeltaTime();
			screen.update(delta);
			render();
		}
	}

	@Override
	protected final void render() {
		if (screen != null && !inactive) {
			screen.render();
		}
	}

	@Override
	public final void activate() {
		if (inactive) {
			inactive = false;
			if (screen != null) {
				screen.activate();
			}
		}
	}

	@Override
	public final void onDispose() {
		if (screen != null) {
			screen.onDispose();
		}
	}

}
