/*
 * Requests the next page of a BaseListPagingFragment and passes scroll state on to its adapter.
 * onScroll only records whether the end is near; the load itself is asked for when the scroll
 * state changes.
 */
package unnamed;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {

    final BaseListPagingFragment owner;
    private boolean nearEnd;
    private BaseGridAdapter adapter;

    public ListScrollListener(BaseListPagingFragment owner, BaseGridAdapter adapter) {
        this.owner = owner;
        this.nearEnd = false;
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Near the end means fewer than columnCount times preloadRowCount items remain past the
        // visible window. With 3 columns and 2 preload rows, total 40 and 12 visible, first 24
        // gives 40 < 42, so nearEnd is true; first 20 gives 40 < 38, which is false.
        if (totalItemCount < firstVisibleItem + visibleItemCount + adapter.getColumnCount() * adapter.getPreloadRowCount()) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            adapter.setScrollState(scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.resumeLoading(view);
            }
        }

        // lazyLoad checks for a running request and for pages left, so repeated calls near the end
        // start at most one request at a time.
        if (nearEnd) {
            owner.lazyLoad();
        }

    }
}
