package fi.braretec.framework.screen;

public abstract class ScrollableItem extends ExpandableItem {
	protected ScrollList scrollList;
	private int lastX2;
	private int lastY2;
	
	
	/**
	 * Key presses go to the scroll list when it contains the last stored point and are then
	 * reported as consumed. Otherwise the base class handles them and false is returned.
	 */
	public final boolean handleKeyPress(int i) {
		boolean consumed;
		if (scrollList != null && scrollList.contains(lastX2, lastY2)) {
			scrollList.onKeyDown(i);
			consumed = true;
		} else {
			super.onKeyDown(i);
			consumed = false;
		}
		return consumed;
	}
	
	/**
	 * Forwarded as a drag event, hit-tested against the last stored point rather than x and y.
	 */
	public final boolean handleTouchDown(float x, float y, int i) {
		boolean consumed;
		if (scrollList != null && scrollList.contains(lastX2, lastY2)) {
			scrollList.onDragged(x, y, i);
			consumed = true;
		} else {
			super.onDragged(x, y, i);
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Forwarded as a touch-down event, with the same hit test on the last stored point.
	 */
	public final boolean handleTouchUp(float x, float y, int i, int id) {
		boolean consumed;
		if (scrollList != null && scrollList.contains(lastX2, lastY2)) {
			scrollList.onTouchDown(x, y, i, id);
			consumed = true;
		} else {
			super.onTouchDown(x, y, i, id);
			consumed = false;
		}
		return consumed;
	}
}
