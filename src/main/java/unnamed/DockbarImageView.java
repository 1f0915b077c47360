/*
 * An ImageView sized to one dockbar cell, with the size fixed once at construction. onMeasure
 * ignores the measure specs, always reports that size, and pads both sides to centre the icon
 * horizontally.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.norbelor.launcher.screens.dockbar.WorkspaceDockbar;

public class DockbarImageView extends ImageView {
    private int width = 0;
    private int height = 0;
    final WorkspaceDockbar dockbar;
    public DockbarImageView(WorkspaceDockbar dock, Context context) {
        super(context);
        this.dockbar = dock;
        init(context);
    }

    private void init(Context context) {
        // A dockbar that already has children uses the child cell width, while an empty one uses
        // the general cell width.
        if (dockbar.getChildCount() > 0) {
            width = dockbar.getChildCellWidth();
        } else {
            width = dockbar.getCellWidth();
        }
        height = dockbar.getCellHeight();
        setScaleType(ScaleType.FIT_START);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 120 and an iconSize of 96 give 12 px of padding on each side.
        // Top and bottom padding are kept.
        int paddingH = (width - SizeHolder.getInstance(mContext).iconSize) / 2;
        setPadding(paddingH, getPaddingTop(), paddingH, getPaddingBottom());
        setMeasuredDimension(width, height);
    }
}
