package unnamed;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Layout params of a cell of a staggered wallpaper grid (a full-span cell covers all columns).
 */
public class GridItemLayoutParams extends StaggeredGridLayoutManager.LayoutParams {

    public GridItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
