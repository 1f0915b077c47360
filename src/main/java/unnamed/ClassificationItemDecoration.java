/*
 * Gives every grid cell the same margin on all four sides; the fragment passes 5dp in pixels, so
 * neighbouring cells end up two spacings apart.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;

class ClassificationItemDecoration extends ItemDecoration {
    final int spacing;
    final WallpaperClassificationFragment2 owner;

    ClassificationItemDecoration(WallpaperClassificationFragment2 owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
