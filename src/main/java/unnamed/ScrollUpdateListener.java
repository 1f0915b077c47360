/*
 * Receives each step of a FlingScroller fling; returning false cancels the running animation.
 */
package unnamed;

public interface ScrollUpdateListener {
        boolean onScrollUpdate(int direction, int distance, float progress);
    }
