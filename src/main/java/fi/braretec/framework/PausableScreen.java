package fi.braretec.framework;

import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.graphics.ViewportRenderer;

/**
 * GameState that pauses if is or is not the active state in Game
 */
public abstract class PausableScreen extends GameState {

	/**
	 * Starts true, so the first activate does nothing until deactivate has run once.
	 */
	private boolean active = true;

	/**
	 * An ordered array, so components are updated, paused and resumed in the order they were
	 * added.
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
		renderer.resize(Settings.width, Settings.height);
	}

	/**
	 * register a component to be managed
	 */
	protected final void addComponent(final PooledEntityManager<?> component) {
		components.add(component);
	}

	/**
	 * The active guard makes repeated calls no-ops, so onShow and onHide fire only on a real state
	 * change.
	 */
	@Override
	protected final void activate() {
		if (!active) {
			active = true;
			for (final PooledEntityManager<?> component : components) {
				component.resume();
			}
			onShow();
		}
	}

	@Override
	protected final void deactivate() {
		if (active) {
			active = false;
			for (final PooledEntityManager<?> component : components) {
				component.pause();
			}
			onHide();
		}
	}

	protected final void updateComponents(final float delta) {
		for (final PooledEntityManager<?> manager : components) {
			manager.update(delta);
		}
	}

	/* abstract methods */

	protected abstract void onShow();

	protected abstract void onHide();

}
