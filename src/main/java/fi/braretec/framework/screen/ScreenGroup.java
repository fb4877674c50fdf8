/*
 * Runs a DiscussionEvent over a dimming overlay and passes touch input on to overlay screens and
 * input listeners. Each update advances the event and fades the overlay in, to about 0.7, while
 * the event runs and the group is active, and fades it out otherwise. The constructor enqueues a
 * GroupEventListener, whose callback reaches onDiscussionEnded and locks every ScreenItem of each
 * ItemManager in groups. deactivate clears the event, unlocks those items and forgets them. Each
 * touch callback goes to the base class, then each overlay, then each listener.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import fi.braretec.framework.input.InputListener;

public final class ScreenGroup extends AnimatedWidget {

	private DiscussionEvent event;
	private float fadeAmount;

	public ScreenGroup() {
		super(null, null, null);
		this.event = new DiscussionEvent();
		this.event.enqueue(new GroupEventListener(this));
		this.groups = new Array<ItemManager>();
		this.overlays = new Array<Screen>();
		this.inputs = new Array<InputListener>();
		this.active = true;
		this.items = new Array<ScreenItem>();
	}

	public final void onDiscussionEnded() {
		setItemsLocked(false);
	}

	/**
	 * b is inverted, so false locks and true unlocks; each item touched is recorded once in items,
	 * compared by identity, so deactivate can unlock it later.
	 */
	private void setItemsLocked(final boolean b) {
		for (ItemManager item : groups) {
			Array<ScreenItem> sitems = item.getItems();
			for (ScreenItem s : sitems) {
				if (!items.contains(s, true)) {
					items.add(s);
				}
				s.setLocked(!b);
			}
		}
	}

	@Override
	public final void onPrepare() {
		if (fadeAmount > 0) {
			graphicsContext.drawOverlay(fadeAmount);
		}
		final SpriteBatch sb = graphicsContext.begin();
		event.draw(sb);
		graphicsContext.batch.end();
	}

	@Override
	public final void deactivate() {
		super.deactivate();
		event.clear();
		setItemsLocked(true);
		for (ScreenItem i : items) {
			i.setLocked(false);
		}
		items.clear();
	}

	@Override
	protected final void onUpdate(final float a) {
		event.update(a);
		if (event.isFinished() || !active) {
			// Two units per second, so a 0.7 fade takes 0.35 seconds; the value can fall below
			// zero, where onPrepare skips the overlay.
			fadeAmount -= a * 2;
		} else {
			if (fadeAmount < 0.7f && active) {
				fadeAmount += a * 2;
			}
		}
	}

	@Override
	public final boolean isRunning() {
		// Reports running until the event finishes and the fade has dropped below 0.01.
		return !event.isFinished() || !(fadeAmount < 0.01f);
	}

	private Array<ItemManager> groups;
	private Array<Screen> overlays;
	private Array<InputListener> inputs;
	private boolean active;
	private Array<ScreenItem> items;

	@Override
	protected final void onTouchDown2(final float a, final float b, final int c, final int d) {
		super.onTouchDown2(a, b, c, d);
		for (Screen overlay : overlays) {
			overlay.onTouchDown2(a, b, c, d);
		}
		for (InputListener input : inputs) {
			input.onTouchDown(a, b, c, d);
		}
	}

	@Override
	protected final void onTouchDragged(final float a, final float b, final int c) {
		super.onTouchDragged(a, b, c);
		for (Screen overlay : overlays) {
			overlay.onTouchDragged(a, b, c);
		}
		for (InputListener input : inputs) {
			input.onDragged(a, b, c);
		}
	}

	@Override
	protected final void onTouchUp2(final float a, final float b, final int c, final int d) {
		super.onTouchUp2(a, b, c, d);
		for (Screen overlay : overlays) {
			overlay.onTouchUp2(a, b, c, d);
		}
		for (InputListener input : inputs) {
			input.onTouchUp(a, b, c, d);
		}
	}

}
