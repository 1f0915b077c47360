package unnamed;

/**
 * Told the new scroll offset (left, top) of a NestedScrollView each time it scrolls.
 */
public interface ScrollOffsetListener {
    void onScrolled(int l, int t);
}
