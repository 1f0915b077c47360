/*
 * Reacts to adapter changes by releasing every recycled view, resetting the gallery's state and
 * its item count, and then requesting a new layout.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.norbelor.launcher.ui.view.GridGallery;

public class GridGalleryDataObserver extends DataSetObserver {
    final GridGallery gallery;

    public GridGalleryDataObserver(GridGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onChanged() {
        // Drains the recycled-view queue until poll returns null, so that no view bound to old
        // data is reused.
        for (;;) {
            final View child = GridGallery.getRecycledViews(gallery).poll();

            if (child == null)
                break;

            gallery.releaseView(child, false);
        }

        GridGallery.resetState(gallery);
        GridGallery.setDataChanged(gallery, true);
        GridGallery.setItemCount(gallery, GridGallery.getAdapterOf(gallery) == null ? 0 : GridGallery.getAdapterOf(gallery).getCount());
        gallery.requestLayout();
    }
}
