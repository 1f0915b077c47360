/*
 * Picks a free spot on the workspace for an item and stores it via ItemDbMapper.setPosition with
 * container -100. A 1x1 item takes whatever cell findVacantCell returns. A larger item has to fit
 * the grid size from LauncherPrefs, then goes to the target page, the last page, or a new page at
 * cell 0,0, in that order.
 */
package unnamed;

import com.norbelor.launcher.screens.Workspace;

public class ItemPlacer {

    public static boolean placeItem(WorkspaceItem2 item, Workspace workspace, boolean allowOverflow, int targetPage) {
        // Unless overflow is allowed, items that already have a position are left alone and the
        // call reports false.
        if (!allowOverflow && !ItemDbMapper.isUnplaced(item)) {
            return false;
        }
        boolean isLastScreen = workspace.getCurrentPage() == workspace.getPageCount() - 1
                && workspace.getCurrentPage() == workspace.getDefaultPage() + 0;
        // A negative target counts back from the current page. With current page 2, target -1 and
        // 3 pages, 2 - (-1) = 3 >= 3, so the flag is set.
        boolean isOverflow = targetPage < 0 && workspace.getCurrentPage() - targetPage >= workspace.getPageCount();
        boolean isLastPage = isLastScreen || isOverflow;
        if (item.spanX == 1 && item.spanY == 1) {
            // The returned array holds screen, cellX and cellY, in the order setPosition takes
            // them.
            int[] cell = workspace.findVacantCell(targetPage, isLastPage);
            ItemDbMapper.setPosition(item, -100, cell[0], cell[1], cell[2]);
            return true;
        }
        // The layout array is read as rows first, then columns, and the span check compares spanY
        // with rows and spanX with columns.
        int[] layout = LauncherPrefs.getCustomLayout(workspace.getContext());
        int maxRows = layout[0];
        int maxCols = layout[1];
        if (item.spanX > maxCols || item.spanY > maxRows) {
            return false;
        }
        int[] slot = workspace.findVacantArea(targetPage, item.spanX, item.spanY);
        if (slot == null) {
            // The second try falls back to the last existing page, so the original target page is
            // dropped for that try.
            targetPage = workspace.getPageCount() - 1;
            slot = workspace.findVacantArea(targetPage, item.spanX, item.spanY);
        }
        if (slot == null) {
            // No room anywhere: start a new page
            targetPage = workspace.getPageCount();
            slot = new int[]{0, 0};
        }
        if (slot != null) {
            ItemDbMapper.setPosition(item, -100, targetPage, slot[0], slot[1]);
            return true;
        }
        return false;
    }
}
