package unnamed;

import android.widget.AbsListView;

/**
 * Forwards scrolling to the fragment: the header position is updated on every scroll with visible
 * rows, and the title only when the first visible row changes.
 */
class ThemeOnlineScrollListener extends ScrollListenerBase {
    final ThemeOnlineFragment fragment;
    /**
     * Starting at -1 makes the first scroll always set the title.
     */
    private int lastPosition = -1;

    public ThemeOnlineScrollListener(ThemeOnlineFragment fragment, ItemAdapter adapter) {
        super(fragment, adapter);
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (visibleItemCount != 0) {
            this.fragment.updateStickyHeader(firstVisibleItem);
            if (firstVisibleItem != this.lastPosition) {
                this.lastPosition = firstVisibleItem;
                this.fragment.updateTitle(firstVisibleItem);
            }
        }
    }
}
