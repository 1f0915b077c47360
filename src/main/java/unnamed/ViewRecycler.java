/*
 * Keeps views that left a pager for reuse, in one SparseArray per view type keyed by position.
 * setViewTypeCount must run first, because the arrays are null until then. getScrapView prefers
 * the view stored at the requested position and otherwise takes the one at the highest position.
 * scrapActiveViews moves active views into scrap and then trims every array to the active count.
 * With activeViews empty as initialised, that trim empties every array.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    private View[] activeViews = new View[0];
    private int[] activePositions = new int[0];

    private int viewTypeCount;

    private SparseArray<View>[] scrapViews;
    private SparseArray<View> currentScrap;

    /**
     * Counts below 1 are rejected. Every call builds new arrays, so any earlier scrap is
     * discarded.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        currentScrap = scrapViews[0];
        this.scrapViews = scrapViews;
    }

    /**
     * Negative types, such as ITEM_VIEW_TYPE_IGNORE (-1), are never scrapped.
     */
    protected boolean isRecyclable(int viewType) {
        return viewType >= 0;
    }

    /**
     * With a single type, viewType is ignored. With several, a type outside 0..count-1 yields
     * null.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(currentScrap, position);
        } else if (viewType >= 0 && viewType < scrapViews.length) {
            return retrieveFromScrap(scrapViews[viewType], position);
        }
        return null;
    }

    /**
     * A view already stored at the same position is replaced. With several types, viewType must be
     * within range.
     */
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            currentScrap.put(position, scrap);
        } else {
            scrapViews[viewType].put(position, scrap);
        }
    }

    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activePositions = this.activePositions;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrap;
        final int count = activeViews.length;
        int viewType;
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                // The activePositions entry is read as the view type, and the slot index becomes
                // the scrap key.
                viewType = activePositions[i];
                activeViews[i] = null;
                activePositions[i] = -1;
                if (isRecyclable(viewType)) {
                    if (multipleScraps) {
                        scrapViews = this.scrapViews[viewType];
                    }
                    scrapViews.put(i, victim);
                }
            }
        }
        pruneScrap();
    }

    /**
     * Drops the highest keys first, since SparseArray keys stay sorted. Example: keys 1, 4, 7, 9
     * with 2 active views remove 9 and then 7.
     */
    private void pruneScrap() {
        final int activeViewsCount = activeViews.length;
        final int scrapCount = viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < scrapCount; i++) {
            final SparseArray<View> scrap = scrapViews[i];
            final int scrapSize = scrap.size();
            final int excess = scrapSize - activeViewsCount;
            if (excess <= 0) {
                continue;
            }
            // remove the entries at the highest indexes
            for (int j = 0, e = scrapSize - 1; j < excess; j++, e--) {
                scrap.remove(scrap.keyAt(e));
            }
        }
    }

    /**
     * An exact position match is removed and returned. Otherwise the entry with the highest key is
     * taken, and an empty array gives null. Example: keys 2 and 5 with position 3 requested return
     * the view stored at 5.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                final int fromPosition = scrapViews.keyAt(i);
                final View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            final View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
}
