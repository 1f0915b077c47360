package unnamed;

/**
 * Follows a pager's state: whether its pages are animating, and which page was selected.
 */
public interface PageStateListener {
    void onStateChanged(boolean animating, boolean three, boolean resume);

    void onPageSelected(int page);
}
