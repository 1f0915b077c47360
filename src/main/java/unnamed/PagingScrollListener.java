/*
 * Drives paging of a BaseRecyclerPagingFragment. onScrolled remembers whether the last movement
 * was downward with an accepted layout manager, and the next scroll state change forwards the
 * state to the adapter and calls lazyLoad if that flag is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

public class PagingScrollListener extends OnScrollListener {
    final BaseRecyclerPagingFragment owner;

    public PagingScrollListener(BaseRecyclerPagingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (owner.adapter != null) {
            owner.adapter.setScrollState(newState);
        }
        if (owner.pendingLoad) {
            owner.lazyLoad();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            // Reads the owner's recyclerView instead of the argument; upward or zero vertical
            // movement clears the pending load.
            owner.pendingLoad = owner.acceptsLayoutManager(owner.recyclerView.getLayoutManager());
        } else {
            owner.pendingLoad = false;
        }
    }
}
