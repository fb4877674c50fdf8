/*
 * Lays out up to count Sizeable children in equal slots along one axis of an ExpandableItem. Key
 * presses, touches, drags, updates, moves and drawing go to every child in insertion order, and
 * the children's visibility follows the container's selection. setSize gives each child one slot
 * and marks child ExpandableItems dirty and updating, and setPosition places the child at index n
 * at n slot lengths from the given origin. Adding or removing a child only flags the container
 * itself, so children get their slots on the next setSize and setPosition.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public final class SplitContainer extends ExpandableItem {
	private SplitMode splitMode;
	private int count;
	private Array<Sizeable> children;

	/**
	 * With count zero, slot sizes divide by zero and give infinity or NaN, and addChild refuses
	 * every child.
	 */
	public SplitContainer(final SplitMode vertical, final int i) {
		super();
		this.splitMode = vertical;
		count = i;
		// Ordered array; the capacity of twice count only preallocates, since addChild caps the
		// size at count.
		children = new Array<Sizeable>(true, count * 2);
	}

	public final Array<Sizeable> getChildren() {
		return children;
	}

	@Override
	public final void onKeyDown(int i) {
		// Every child gets the key, with no hit test and no consumption.
		for (Sizeable child : children) {
			child.onKeyDown(i);
		}

	}

	@Override
	public final void setVisible2(boolean b) {
		super.setVisible2(b);
		for (Sizeable child : children) {
			if (child instanceof ExpandableItem) {
				((ExpandableItem) child).setVisible2(b);
			}
		}
	}

	@Override
	public final void onTouchDown(final float a, final float b, final int c, final int d) {
		// Touches are not hit-tested here; each child receives every one.
		for (Sizeable child : children) {
			child.onTouchDown(a, b, c, d);
		}
	}

	@Override
	public final void onDragged(final float a, final float b, final int c) {
		for (Sizeable child : children) {
			child.onDragged(a, b, c);
		}
	}

	@Override
	public final void onTouchUp(final float a, final float b, final int c, final int d) {
		for (Sizeable child : children) {
			child.onTouchUp(a, b, c, d);
		}
	}

	@Override
	protected final void onHidden() {

	}

	@Override
	protected final void refresh() {

	}

	/**
	 * The base draw runs first, then the children in order, so later children draw over earlier
	 * ones.
	 */
	@Override
	public final void draw(SpriteBatch sb) {
		super.draw(sb);
		for (Sizeable child : children) {
			child.draw(sb);
		}

	}

	/**
	 * Nothing of its own to render; children are drawn in draw.
	 */
	@Override
	protected final void render(SpriteBatch sb) {

	}

	@Override
	public final void update(final float f) {
		super.update(f);
		for (Sizeable child : children) {
			child.update(f);
		}
	}

	@Override
	public final void onMove(int x, int y) {
		super.onMove(x, y);
		for (Sizeable child : children) {
			child.onMove(x, y);
		}

	}

	@Override
	public final void setPosition(final float a, final float c) {
		super.setPosition(a, c);
		// Slot length along the split axis, read from the bounds set by the last setSize, e.g.
		// width 300 with count 3 gives 100.
		float x = bounds.width / count;
		if (splitMode == SplitMode.Vertical) {
			x = bounds.height / count;
		}
		int index = 0;
		for (Sizeable child : children) {
			if (splitMode == SplitMode.Horizontal) {
				// The children are placed one slot apart, for example at a, a + 100 and
				// a + 200.
				child.setPosition((index * x) + a, c);
			} else {
				child.setPosition(a, (index * x) + c);
			}
			index++;
		}

	}

	@Override
	public final void setSize(final float x, final float y) {
		super.setSize(x, y);
		for (Sizeable child : children) {
			if (splitMode == SplitMode.Horizontal) {
				// Each child is sized to one slot.
				child.setSize(x / count, y);
			} else {
				child.setSize(x, y / count);
			}
			if (child instanceof ExpandableItem) {
				final ExpandableItem s = (ExpandableItem) child;
				s.dirty = true;
				s.updating = true;
			}
		}
	}

	public final boolean addChild(final Sizeable s) {
		boolean flag = true;
		if (children.size < count) {
			children.add(s);
			updating = true;
			dirty = true;
			// A new child starts visible only if the container is currently selected.
			s.setVisible(isSelected());
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	protected final void onSelectionChanged(final boolean b) {
		super.onSelectionChanged(b);
		for (Sizeable child : children) {
			child.setVisible(b);
		}
	}

	public final boolean isFull() {
		return children.size >= count;
	}

	public final boolean removeChild(final Sizeable element) {
		updating = true;
		dirty = true;
		// Removal is by identity; returns false when the child is absent, though the flags are set
		// anyway.
		return children.removeValue(element, true);
	}
}
