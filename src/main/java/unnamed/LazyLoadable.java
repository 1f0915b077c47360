package unnamed;

/**
 * A page that loads its content the first time it is shown.
 */
public interface LazyLoadable {
    void loadIfNeeded();

    /** The page's content finished loading. */
    default void onLoadComplete() {
    }

    /** Binds the visible items again (after a data change). */
    default void refreshVisibleItems() {
    }

    /** The page came on screen. */
    default void onPageShown() {
    }

    /** Icon of the page's tab, 0 for none. */
    default int getIconRes() {
        return 0;
    }

    /** Whether the page has something to show. */
    default boolean hasContent() {
        return true;
    }

    /** Whether the send-wallpaper banner shows over the page. */
    default boolean shouldShowBanner() {
        return false;
    }

    /** The page was left; it may drop what it holds. */
    default void onUnload() {
    }

    /** The view to highlight when the page is pointed at, or null. */
    default android.view.View getHighlightView() {
        return null;
    }
}
