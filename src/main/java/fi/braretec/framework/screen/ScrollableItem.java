package fi.braretec.framework.screen;

public abstract class ScrollableItem extends ExpandableItem {
	protected ScrollList scrollList;
	private int lastTouchX;
	private int lastTouchY;
	
	
	/**
	 * Key presses go to the scroll list when it contains the last touched point and are then
	 * reported as consumed. Otherwise the base class handles them and false is returned.
	 */
	public final boolean handleKeyPress(int i) {
		boolean consumed;
		if (scrollList != null && scrollList.contains(lastTouchX, lastTouchY)) {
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
		lastTouchX = (int) x;
		lastTouchY = (int) y;
		if (scrollList != null && scrollList.contains(lastTouchX, lastTouchY)) {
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
		lastTouchX = (int) x;
		lastTouchY = (int) y;
		if (scrollList != null && scrollList.contains(lastTouchX, lastTouchY)) {
			scrollList.onTouchDown(x, y, i, id);
			consumed = true;
		} else {
			super.onTouchDown(x, y, i, id);
			consumed = false;
		}
		return consumed;
	}
}
