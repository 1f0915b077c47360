package unnamed;

/**
 * Follows a pager of the launcher: the page settling, the pages moving, and on the workspace also
 * a page being selected, an item changing on it and the workspace being locked.
 */
public interface LauncherPageListener {
    void onPageChanged(int oldPage, int newPage);

    /**
     * position is the page at the left edge, lastPage the last settled page, pixels how far the
     * pages have moved past position.
     */
    void onPageScrolled(int position, int lastPage, int pixels);

    default void onScrollStart(int page) {
    }

    default void onScrollEnd(int page) {
    }

    default void onPageSelected(int position) {
    }

    default void onPageScrollStateChanged(int state) {
    }

    default void onItemChanged(PageItem oldItem, Object newItem, int pageIndex) {
    }

    default void onWorkspaceLocked(boolean locked) {
    }
}
