/*
 * Loads the next page when a downward scroll brings either column's last visible item within the
 * final two items. onScrolled records that flag, and onScrollStateChanged calls the fragment's
 * lazyLoad on each state change while it is set; lazyLoad's own checks stop duplicate requests.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final PagedListFragment fragment;
    private boolean nearBottom = false;
    private int[] spanPositions = new int[2];
    private ThemeAdapter adapter;

    public ScrollLoadListener(PagedListFragment fragment, ThemeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
        }
        if (nearBottom) {
            this.fragment.lazyLoad();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            nearBottom = isNearBottom(fragment.recyclerView.getLayoutManager());
        } else {
            // Scrolling up or not at all clears the flag.
            nearBottom = false;
        }
    }

    boolean isNearBottom(RecyclerView.LayoutManager listLayoutManager) {
        boolean nearBottom = false;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) listLayoutManager;
        layoutManager.findLastVisibleItemPositions(spanPositions);
        int itemCount = layoutManager.getItemCount();
        // E.g. with 20 items, a last visible position of 18 or 19 in either span counts as near
        // the bottom.
        if (spanPositions[0] >= itemCount - 2 || spanPositions[1] >= itemCount - 2) {
            nearBottom = true;
        }
        return nearBottom;
    }
}
