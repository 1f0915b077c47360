/*
 * Warms the adapter's cache by calling bindView with a null view for each row, checking
 * cancellation before each one. It covers the visible rows, then up to five rows from the last
 * visible one, then up to four rows above the first.
 */
package unnamed;

import android.widget.AbsListView;

class PreloadTask extends BackgroundTask<Void, Void, Void> {
    final BitmapCacheAdapter owner;
    final AbsListView        listView;
    
    PreloadTask(BitmapCacheAdapter owner, AbsListView listView) {
        super();
        this.owner = owner;
        this.listView = listView;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i < last; ++i) {
            if (!isCancelled()) {
                owner.bindView(null, i);
            }
        }
        // Starts at last, which the first loop excludes; when last is 10 it covers rows 10 to 14
        // and stops early at getCount.
        for (int i = last; i <= last + 4; ++i) {
            if (i < 0 || (i >= owner.getCount())) {
                break;
            }
            if (!isCancelled()) {
                owner.bindView(null, i);
            }
        }
        for (int i = first - 1; i >= first - 4; --i) {
            if (i < 0) {
                break;
            }
            if (!isCancelled()) {
                owner.bindView(null, i);
            }
        }
        return null;
    }
}
