package unnamed;

/**
 * A scrolling view that a pager asks how far it can still scroll, so a drag goes to the view
 * before the pager. A ScrollableChild answers with its scroll position and limit.
 */
public interface ScrollablePager extends ScrollableChild {

    default int getScrollRange() {
        return this instanceof ScrollableChild ? ((ScrollableChild) this).getScrollLimit() : 0;
    }

    default int getScrollOffset() {
        return this instanceof ScrollableChild ? ((ScrollableChild) this).getScrollPosition() : 0;
    }

    /**
     * Whether moving the scroll position by delta stays within 0 and the range.
     */
    default boolean canScrollBy(int delta) {
        int next = getScrollOffset() + delta;
        return next >= 0 && next <= getScrollRange();
    }
}
