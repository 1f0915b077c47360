package unnamed;

/**
 * A view moved by an AutoScroller. Each view answers the kind of move it supports (a plain
 * vertical scroll, a two-axis move or a paged move); the others keep their defaults.
 */
public interface ScrollableChild {

    default boolean canScroll(int orientation, int distance) {
        return true;
    }

    default int getScrollPosition() {
        return 0;
    }

    default int getScrollLimit() {
        return 0;
    }

    default boolean scrollVertically(int delta) {
        return false;
    }

    default boolean onScrollBy(int dx, int dy) {
        return false;
    }

    default boolean scrollByDelta(int position, int delta) {
        return false;
    }

    default void onScrollStart() {
    }

    default void requestDisallowParentIntercept() {
    }

    default void requestParentDisallowIntercept() {
    }
}
