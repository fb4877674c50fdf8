/*
 * Item listener that steps the scroll bar back by sending key -1 to its list.
 */
package fi.braretec.framework.screen;

final class ScrollStepBack implements ItemListener {
    final ScrollBar scrollBar;

    ScrollStepBack(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public final void handle() {
        scrollBar.onKeyDown(-1);
    }
}
