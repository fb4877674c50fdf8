/*
 * Item listener that steps the scroll bar forward by sending key 1 to its list.
 */
package fi.braretec.framework.screen;

final class ScrollStepForward implements ItemListener {
    final ScrollBar scrollBar;

    ScrollStepForward(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public final void handle() {
        scrollBar.onKeyDown(1);
    }
}
