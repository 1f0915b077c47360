/*
 * Context-menu info holding a view and its grid row, column, span and header flag. x and y stay -1
 * until assigned, and toString reports only the view's class and x, y.
 */
package unnamed;

import android.view.ContextMenu;
import android.view.View;

/**
 * Context menu info describing a cell view and its position.
 */
public final class GridCellContextInfo extends Object implements ContextMenu.ContextMenuInfo {

    public GridCellContextInfo() {
    }

    public int x = -1, y = -1;

    public View view;

    public int row;
    public int column;
    public int spanCount;
    public boolean isHeaderCell;

    public View getView() {
        return view;
    }

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + x + ", y=" + y + "]";
    }
}
