package unnamed;

import android.widget.AbsListView;

/**
 * Scroll listener of a store list page: asks the page for its next page when the list comes near
 * its end and the scrolling settles.
 */
public abstract class ScrollListenerBase implements AbsListView.OnScrollListener {

    /** Rows left below the visible ones when the next page is asked for. */
    static final int PRELOAD_ROWS = 2;

    protected final BaseThemeListFragment<?> fragment;
    protected final Object adapter;
    private boolean nearEnd;

    public ScrollListenerBase(BaseThemeListFragment<?> fragment, Object adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        nearEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount + PRELOAD_ROWS >= totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (nearEnd && scrollState == SCROLL_STATE_IDLE) {
            fragment.lazyLoad();
        }
    }
}
