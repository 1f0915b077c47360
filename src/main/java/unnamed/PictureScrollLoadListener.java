package unnamed;

import android.widget.AbsListView;

public class PictureScrollLoadListener implements AbsListView.OnScrollListener {

    final SharePictureFragment fragment;
    private boolean atBottom;
    private PictureGridAdapter adapter;

    public PictureScrollLoadListener(final SharePictureFragment fragment, PictureGridAdapter adapter) {
        this.fragment = fragment;
        this.atBottom = false;
        this.adapter = adapter;
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount < (firstVisibleItem + visibleItemCount +
				 adapter.getPreloadDistance() * adapter.getColumnCount())) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(adapter != null){
			adapter.setState(scrollState);
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				adapter.preload(view);
			}
		}
		if (atBottom) {
			fragment.lazyLoad();
		}
	}

}
