package com.norbelor.launcher.ui.view.recyclerview;

/**
 * Staggered grid of spanCount columns (orientation 1 vertical), with the short names the launcher's
 * code calls it by.
 */
public class StaggeredGridLayoutManager extends android.support.v7.widget.StaggeredGridLayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /** First visible position of each span. */
    public int[] a(int[] into) {
        return findFirstVisibleItemPositions(into);
    }

    /** Last visible position of each span. */
    public int[] b(int[] into) {
        return findLastVisibleItemPositions(into);
    }

    /** Number of items of the adapter. */
    public int t() {
        return getItemCount();
    }
}
