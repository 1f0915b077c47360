/*
 * Pauses the recommend fragment's banner when the first visible row moves down, and resumes it
 * when the row moves up during a fling. It keeps the latest state from onScrollStateChanged and
 * the last first-visible index, which starts at -1 so the first real scroll counts as moving down.
 */
package unnamed;

import android.widget.AbsListView;

class ThemeScrollListener extends ListScrollListener {
    final ThemeRecommendFragment owner;
    private int scrollState;
    private int lastFirstVisible = -1;

    public ThemeScrollListener(ThemeRecommendFragment fragment, BaseGridAdapter adapter) {
        super(fragment, adapter);
        owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (visibleItemCount == 0 || !ThemeConfig.bannerEnabled || owner.banner == null)
            return;
        // If the first row is the same as last time, nothing changes, so repeated callbacks do not
        // toggle the banner.
        if (firstVisibleItem == lastFirstVisible)
            return;
        // Pause the banner when scrolling down, resume it on a fling back up
        if (firstVisibleItem > lastFirstVisible) {
            owner.banner.pause();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            owner.banner.resume(owner);
        }
        // Updated after any change, including a slow upward scroll that neither pauses nor
        // resumes.
        lastFirstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        this.scrollState = scrollState;
    }
}
