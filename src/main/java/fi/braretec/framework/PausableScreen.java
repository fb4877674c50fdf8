/*
 * Screen state that runs its registered pooled entity managers only while active: activation
 * updates each manager then calls onShow, deactivation flushes each then calls onHide, and the
 * active flag makes repeated calls do nothing.
 */
package fi.braretec.framework;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * GameState that pauses if is or is not the active state in Game
 */
public abstract class PausableScreen extends GameState {

	private boolean active;

	/**
	 * An ordered array, so managers are updated, flushed and ticked in the order they were added.
	 */
	private final Array<PooledEntityManager<?>> components = new Array<PooledEntityManager<?>>(
			true, 5);
	protected final ViewportRenderer renderer;

	public PausableScreen(final String id, final ViewportRenderer renderer) {
		super(id);
		this.renderer = renderer;
	}

	@Override
	public void dispose() {
		super.dispose();
		// After the parent's disposal the shared renderer is resized back to the size stored in
		// Settings.
		renderer.resize(Settings.width, Settings.height);
	}

	/**
	 * register a component to be managed
	 */
	protected final void addComponent(final PooledEntityManager<?> component) {
		components.add(component);
	}

	@Override
	protected final void activate() {
		if (!active) {
			active = true;
			for (final PooledEntityManager<?> component : components) {
				component.update();
			}
			onShow();
		}
	}

	@Override
	protected final void deactivate() {
		if (active) {
			active = false;
			for (final PooledEntityManager<?> component : components) {
				component.flush();
			}
			onHide();
		}
	}

	protected final void updateComponents(final float delta) {
		for (final PooledEntityManager<?> manager : components) {
			manager.updateTimed(delta);
		}
	}

	/* abstract methods */

	protected abstract void onShow();

	protected abstract void onHide();

}
