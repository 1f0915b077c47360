package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * One workspace page: a grid of the size the user chose (DeviceFlags2.getCustomLayout gives rows
 * and columns). A dragged item dropped on a page moves to the vacant cell nearest the finger, on
 * this page, and the new place is saved; an app dropped on a folder or on another app goes into
 * a folder.
 */
public class FolderContent extends CellLayout implements DropTarget {

    private final int[] dropCell = new int[2];
    /** The cell the last touch on this page went down on. */
    private final int[] pressedCell = new int[2];
    /** The folder icon a drag hovers over. */
    private FolderIconHost hovered;

    /**
     * A page made in code takes the workspace cell size and paddings from the dimensions
     * workspace_cell_width/height.
     */
    public FolderContent(Context context) {
        super(context);
        cellWidth = context.getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        cellHeight = context.getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ed);
        paddingLeft = padding;
        paddingTop = padding * 3;
        paddingRight = padding;
        paddingBottom = padding;
        setLongClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pointToCell((int) ev.getX(), (int) ev.getY(), pressedCell);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A long press on an empty cell of the home screen runs the long-click gesture's action (screen
     * edit unless the user chose another), handed the pressed cell.
     */
    @Override
    public boolean performLongClick() {
        Launcher launcher = (Launcher) getContext();
        if (!launcher.isInNormalMode() || getChildAtCell(pressedCell[0], pressedCell[1]) != null) {
            return false;
        }
        GridCellContextInfo cell = new GridCellContextInfo();
        cell.x = pressedCell[0];
        cell.y = pressedCell[1];
        ((ShortcutAction) DeviceFlags2.getLongClickGesture(launcher)).execute(GestureType.LONG_CLICK, launcher, cell);
        return true;
    }

    public FolderContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A cell is no wider than its share of the page, so neighbouring items don't overlap. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cellWidth = Math.min(getResources().getDimensionPixelSize(R.dimen.workspace_cell_width),
                (MeasureSpec.getSize(widthMeasureSpec) - getLeftPadding() - getCellPaddingStart()) / getCellCountX());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int[] getDefaultSizes() {
        return DeviceFlags2.getCustomLayout(getContext());
    }

    /**
     * The cell under a screen point, clamped to the grid.
     */
    private void cellAt(DragObject d, int[] cell) {
        getLocationOnScreen(locationOnScreen);
        pointToCell(d.x - locationOnScreen[0], d.y - locationOnScreen[1], cell);
    }

    @Override
    public boolean acceptsDrop(DragObject d) {
        if (!(d.dragInfo instanceof WorkspaceItem2)) {
            return false;
        }
        WorkspaceItem2 item = (WorkspaceItem2) d.dragInfo;
        cellAt(d, dropCell);
        return isOwnCell(item, dropCell)
                || findVacantCellNear(dropCell, item.spanX, item.spanY, dropCell[0], dropCell[1]);
    }

    private boolean isOwnCell(WorkspaceItem2 item, int[] cell) {
        return item.container == -100 && indexInParent() == item.screen
                && item.cellX == cell[0] && item.cellY == cell[1];
    }

    private int indexInParent() {
        return getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : -1;
    }

    /**
     * The view showing the item, on any page of the workspace or in the dock.
     */
    private View itemViewOf(WorkspaceItem2 item) {
        View root = getRootView();
        return root == null ? null : root.findViewWithTag(item);
    }

    @Override
    public void acceptDrop(DragObject d, DropTarget parent) {
        WorkspaceItem2 item = (WorkspaceItem2) d.dragInfo;
        int[] cell = new int[2];
        cellAt(d, cell);
        View under = getChildAtCell(cell[0], cell[1]);
        if (under != null && under.getTag() != item && dropOnItem(d, item, under, cell)) {
            return;
        }
        if (!isOwnCell(item, cell) && !findVacantCellNear(cell, item.spanX, item.spanY, cell[0], cell[1])) {
            return;
        }
        View view = itemViewOf(item);
        if (view != null && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        item.container = -100;
        item.screen = indexInParent();
        item.cellX = cell[0];
        item.cellY = cell[1];
        if (view == null) {
            return;
        }
        if (view.getParent() == this) {
            setCellPosition(view, cell);
        } else {
            addViewToCell(view, -1, new GridLayoutParams(cell[0], cell[1], item.spanX, item.spanY), true);
        }
        DbManager.moveItem(getContext(), item, -100, item.screen, cell[0], cell[1]);
    }

    /**
     * An app dropped on a folder icon joins that folder; dropped on another app, the two make a new
     * folder in that cell. False when the drop is neither, and the item then takes a vacant cell.
     */
    private boolean dropOnItem(DragObject d, WorkspaceItem2 item, View under, int[] cell) {
        if (!(item instanceof AppShortcutItem)) {
            return false;
        }
        View dragged = itemViewOf(item);
        if (under instanceof FolderIconHost) {
            if (!((FolderIconHost) under).acceptDrop(d, null)) {
                return false;
            }
        } else if (under.getTag() instanceof AppShortcutItem && getContext() instanceof Launcher) {
            ShortcutNameKey name = CategoryStore.getInstance(getContext()).getNameKey(-100);
            FolderItem folder = new FolderItem();
            folder.folderTitle = name.title;
            folder.titleResourceName = name.key;
            DbManager.addItem(getContext(), folder, -100, indexInParent(), cell[0], cell[1], false);
            removeView(under);
            for (AppShortcutItem child : new AppShortcutItem[] {(AppShortcutItem) under.getTag(), (AppShortcutItem) item}) {
                folder.addChild(child);
                DbManager.moveItem(getContext(), child, folder.id, 0, 0, child.cellY);
            }
            ArrayList<WorkspaceItem2> items = new ArrayList<WorkspaceItem2>();
            items.add(folder);
            ((Launcher) getContext()).bindItems(items);
            d.dropHandled = true;
        } else {
            return false;
        }
        if (dragged != null && dragged.getParent() != null) {
            ((ViewGroup) dragged.getParent()).removeView(dragged);
        }
        return true;
    }

    @Override
    public void onDragEnter(DragObject d) {
        onDragOver(d);
    }

    @Override
    public void onDragExit(DragObject d) {
        if (hovered != null) {
            hovered.clearSelection();
            hovered = null;
        }
    }

    /**
     * The folder icon under the dragged item is told of it (it shows whether it takes the drop);
     * the one the drag leaves is cleared.
     */
    @Override
    public void onDragOver(DragObject d) {
        cellAt(d, dropCell);
        View under = getChildAtCell(dropCell[0], dropCell[1]);
        if (under != hovered) {
            onDragExit(d);
            if (under instanceof FolderIconHost) {
                hovered = (FolderIconHost) under;
                hovered.onDragEnter(d);
            }
        }
    }
}
