/*
 * Passes RecyclerView scroll state changes to the adapter of a BaseRecyclerFragment when one
 * exists; scroll distances are not used.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

public class RecyclerScrollListener extends OnScrollListener {
    final BaseRecyclerFragment fragment;

    public RecyclerScrollListener(BaseRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (fragment.adapter != null) {
            fragment.adapter.setScrollState(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
