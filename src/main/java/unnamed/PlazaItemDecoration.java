/*
 * Puts the same margin on every side of each plaza cell; the fragment supplies 5dp in pixels,
 * which leaves a gutter of two margins between neighbours.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;

class PlazaItemDecoration extends ItemDecoration {
    final WallpaperPlazaFragment owner;
    final int spacing;

    PlazaItemDecoration(WallpaperPlazaFragment owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
