/*
 * Scroll listener for the card list. It passes each scroll state to the list, asks the list to
 * load visible items when scrolling stops, and calls the owner's loadMore on any state change
 * while the list was last seen near its end.
 */
package unnamed;

import android.widget.AbsListView;

public class ScrollEndListener implements AbsListView.OnScrollListener {

    final LoadMoreHost owner;
    private boolean atBottom;
    private CardListView adapter;

    public ScrollEndListener(LoadMoreHost owner, CardListView adapter) {
        super();
        this.owner = owner;
        atBottom = false;
        this.adapter = adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Near the end once fewer than the preloaded rows remain below the visible ones
        if (totalItemCount < firstVisibleItem + visibleItemCount + adapter.getPreloadCount()
                * adapter.getColumns()) {
            // Example: with 100 items, first visible 80, 12 visible, and a preload of 3 rows by 2
            // columns, the check is 100 < 98, which is false. At first visible 84 it becomes 100 <
            // 102, which is true.
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            adapter.setState(scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                adapter.loadVisible(view);
            }
        }

        // atBottom comes from the latest onScroll, so loadMore can fire on each state change
        // (touch, fling, idle) while the list stays near the end.
        if (atBottom) {
            owner.loadMore();
        }
    }
}
