package fi.braretec.framework.screen;

public abstract class ScrollableItem extends ExpandableItem {
	protected ScrollList scrollList;
	private int lastX2;
	private int lastY2;
	
	
	/**
	 * Key presses go to the scroll list when it contains the last touched point and are then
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
	 * ScrollList passes its drags here: forwarded as a drag event when the list contains the point,
	 * which is stored for key presses.
	 */
	public final boolean handleDragged(float x, float y, int i) {
		boolean consumed;
		lastX2 = (int) x;
		lastY2 = (int) y;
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
	 * ScrollList passes its touch-downs here: forwarded as a touch-down event, with the same hit
	 * test on the point, which is stored the same way.
	 */
	public final boolean handleTouchDown(float x, float y, int i, int id) {
		boolean consumed;
		lastX2 = (int) x;
		lastY2 = (int) y;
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
