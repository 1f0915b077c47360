package unnamed;

import android.widget.AbsListView;

/**
 * Fills slot caches off the UI thread for visible rows plus getPreloadDistance() rows on each
 * side.
 */
class PicturePreloadTask extends BackgroundTask<Void, Void, Void> {
    final PictureGridAdapter owner;
    final AbsListView listView;

    PicturePreloadTask(PictureGridAdapter pictureGridAdapter, AbsListView absListView) {
        owner = pictureGridAdapter;
        listView = absListView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // Stops short of last, which the next loop covers.
        for (int i = first; i < last; i++) {
            if (!isCancelled())
                owner.bindView(null, i);
        }

        // With first 4, last 9 and distance 2: rows 9 to 11, then 3 and 2, each kept within 0 and
        // getCount().
        for (int i = last; i <= last + owner.getPreloadDistance()
                && i >= 0 && i < owner.getCount(); i++) {
            if (!isCancelled())
                owner.bindView(null, i);
        }

        for (int i = first - 1; i >= first - owner.getPreloadDistance()
                && i >= 0; i--) {
            if (!isCancelled())
                owner.bindView(null, i);
        }

        return null;
    }
}
