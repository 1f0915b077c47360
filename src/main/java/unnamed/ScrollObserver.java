package unnamed;

/**
 * A scrolling view nested in a NestedScrollView (in strict mode): asked first when the outer view
 * is about to scroll, it takes the move itself when it can.
 */
public interface ScrollObserver {
    /** Scrolls this view by delta if it can; true when it did, so the outer view stays. */
    boolean canScroll(int orientation, int delta);

    void onScrollStateChanged(int state);
}
