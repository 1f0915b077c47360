package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.norbelor.launcher.ui.view.recyclerview.RecyclerView;

/**
 * Every item gets the same gap on all four sides, so neighbouring items end up two gaps apart.
 */
class ClassificationItemDecoration extends ItemDecoration {
    final int spacing;
    final WallpaperClassificationFragment2 owner;

    ClassificationItemDecoration(WallpaperClassificationFragment2 owner, int spacing) {
        this.owner = owner;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerState state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
