package unnamed;

/**
 * A page that loads its content the first time it is shown.
 */
public interface LazyLoadable {
    void loadIfNeeded();

    /** Binds the visible items again (after a data change). */
    default void refreshVisibleItems() {
    }

    /** The page came on screen. */
    default void onPageShown() {
    }

    /** The page was left; it may drop what it holds. */
    default void onUnload() {
    }

    /** The view to highlight when the page is pointed at, or null. */
    default android.view.View getHighlightView() {
        return null;
    }
}
