package unnamed;

import android.widget.AbsListView;

/**
 * Loads the next page of shared pictures when the list is scrolled to within two rows of its end.
 */
class PictureScrollListener implements AbsListView.OnScrollListener {
    final SharePictureFragment fragment;

    PictureScrollListener(SharePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
            fragment.lazyLoad();
        }
    }
}
