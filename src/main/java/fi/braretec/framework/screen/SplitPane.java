/*
 * Divides an ExpandableItem into two halves along one axis, holding a first and a second Sizeable,
 * either of which may be null. Each present child receives touch, drag, key, move, update and draw
 * calls, the first before the second, and both children's visibility follows the pane's selection.
 * setSize gives each child half the size on the split axis and marks child ExpandableItems dirty
 * and updating. setPosition puts the first child at the pane's origin and the second half the
 * pane's bounds further along. addChild fills first, then second, and refuses a third.
 */
package fi.braretec.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class SplitPane extends ExpandableItem {
	private Sizeable second;
	private Sizeable first;
	private SplitMode splitMode;

	public SplitPane(final SplitMode vertical) {
		super();
		this.splitMode = vertical;
	}

	@Override
	public final void setVisible2(boolean b) {
		super.setVisible2(b);
		if (first instanceof ExpandableItem) {
			((ExpandableItem) first).setVisible2(b);
		}
		if (second instanceof ExpandableItem) {
			((ExpandableItem) second).setVisible2(b);
		}

	}

	public final Sizeable getFirst() {
		return first;
	}

	public final Sizeable getSecond() {
		return second;
	}

	/**
	 * Replaces the child without setting its visibility, unlike addChild; only this pane is
	 * flagged, and the child gets its half on the next setSize and setPosition.
	 */
	public final void setFirst(final Sizeable f) {
		first = f;
		updating = true;
		dirty = true;
	}

	public final void setSecond(final Sizeable f) {
		second = f;
		updating = true;
		dirty = true;
	}

	@Override
	public final void onTouchDown(final float a, final float b, final int c, final int d) {
		if (first != null) {
			first.onTouchDown(a, b, c, d);
		}
		if (second != null) {
			second.onTouchDown(a, b, c, d);
		}
	}

	@Override
	public final void onDragged(final float a, final float b, final int c) {
		if (first != null) {
			first.onDragged(a, b, c);
		}
		if (second != null) {
			second.onDragged(a, b, c);
		}
	}

	@Override
	public final void onTouchUp(final float a, final float b, final int c, final int d) {
		if (first != null) {
			first.onTouchUp(a, b, c, d);
		}
		if (second != null) {
			second.onTouchUp(a, b, c, d);
		}
	}

	/**
	 * The base draw is not called here; only the children are drawn.
	 */
	@Override
	public final void draw(final SpriteBatch sb) {
		if (first != null) {
			first.draw(sb);
		}
		if (second != null) {
			second.draw(sb);
		}
	}

	@Override
	protected final void onHidden() {

	}

	@Override
	public final void update(final float f) {
		// The pane's own state updates before its children.
		super.update(f);
		if (first != null) {
			first.update(f);
		}
		if (second != null) {
			second.update(f);
		}
	}

	@Override
	public final void setPosition(final float a, final float c) {
		super.setPosition(a, c);
		// Positions rely on bounds from the last setSize, so setSize needs to run before this call
		// for the halves to line up.
		if (splitMode == SplitMode.Horizontal) {
			if (first != null) {
				first.setPosition(a, c);
			}
			if (second != null) {
				// The second child is placed half of this pane's width further along the split
				// axis.
				second.setPosition((bounds.width / 2.0f) + a, c);
			}
		} else {
			if (first != null) {
				first.setPosition(a, c);
			}
			if (second != null) {
				// Example: a height of 400 at c = 50 places the second child at 250.
				second.setPosition(a, (bounds.height / 2.0f) + c);
			}
		}

	}

	@Override
	protected final void render(final SpriteBatch sb) {

	}

	@Override
	public final void setSize(final float x, final float y) {
		super.setSize(x, y);
		if (splitMode == SplitMode.Horizontal) {
			if (first != null) {
				// Both children are sized to half of this pane on the split axis.
				first.setSize(x / 2.0f, y);
			}
			if (second != null) {
				second.setSize(x / 2.0f, y);
			}
		} else {
			if (first != null) {
				first.setSize(x, y / 2.0f);
			}
			if (second != null) {
				second.setSize(x, y / 2.0f);
			}
		}
		// Child ExpandableItems are marked dirty and updating after resizing; other Sizeables only
		// get the new size.
		if (first instanceof ExpandableItem) {
			final ExpandableItem s = (ExpandableItem) first;
			s.dirty = true;
			s.updating = true;
		}
		if (second instanceof ExpandableItem) {
			final ExpandableItem s = (ExpandableItem) second;
			s.dirty = true;
			s.updating = true;
		}

	}

	@Override
	public final void onKeyDown(int i) {
		if (first != null) {
			first.onKeyDown(i);
		}
		if (second != null) {
			second.onKeyDown(i);
		}

	}

	@Override
	public final void onMove(int x, int y) {
		super.onMove(x, y);
		if (first != null) {
			first.onMove(x, y);
		}
		if (second != null) {
			second.onMove(x, y);
		}
	}

	@Override
	protected final void refresh() {

	}

	/**
	 * A new child's visibility is set to the pane's selection state; returns false, storing
	 * nothing, when both slots are taken.
	 */
	public final boolean addChild(final Sizeable s) {
		boolean flag = true;
		if (first == null) {
			first = s;
			updating = true;
			dirty = true;
			first.setVisible(isSelected());
		} else if (second == null) {
			second = s;
			updating = true;
			dirty = true;
			second.setVisible(isSelected());
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	protected final void onSelectionChanged(boolean b) {
		super.onSelectionChanged(b);
		if (first != null) {
			first.setVisible(b);
		}
		if (second != null) {
			second.setVisible(b);
		}
	}

}
