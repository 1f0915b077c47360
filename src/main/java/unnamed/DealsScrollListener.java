/*
 * Loads the next page of deals when scrolling stops near the end of the list. It also passes the
 * scroll state to the adapter, which prefetches visible images when scrolling goes idle.
 */
package unnamed;

import android.widget.AbsListView;

public class DealsScrollListener implements AbsListView.OnScrollListener {
    final DealsFragment deals;
    private boolean loadTriggered;
    private ImageGridAdapter adapter;

    public DealsScrollListener(DealsFragment deals, ImageGridAdapter adapter) {
        this.deals = deals;
        this.loadTriggered = false;
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int first, int count, int total) {
        // Near the end means fewer than prefetchCount rows of columnCount items remain. For
        // example, with prefetch 2, 3 columns, first 10 and count 6, the load triggers only if the
        // total is below 22.
        if (total < first + count + adapter.getPrefetchCount() * adapter.getColumnCount()) {
            loadTriggered = true;
        } else {
            loadTriggered = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            adapter.setScrollState(scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.prefetchVisible(view);
            }
        }
        // Loading starts on a state change, not in onScroll; lazyLoad itself ignores calls while a
        // load runs or once all pages are fetched.
        if (loadTriggered) {
            deals.lazyLoad();
        }
    }
}
