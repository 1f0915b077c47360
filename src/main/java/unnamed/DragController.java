package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.ui.dragdrop.DragLayer;

import java.util.ArrayList;

/**
 * Runs one drag at a time: the launcher hands it the touch events while dragging; it tells the
 * drop target under the finger of enter, over and exit, and drops on it when the finger lifts.
 * Near the workspace's side edges the pages turn.
 */
public class DragController {

    private final Launcher launcher;
    private final DragLayer dragLayer;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private final Rect hitRect = new Rect();
    private final int[] location = new int[2];

    private DragObject dragObject;
    private View dragSourceView;
    private Object dragSource;
    private DropTarget lastTarget;
    private View deferredView;

    public DragController(Launcher launcher, DragLayer dragLayer) {
        this.launcher = launcher;
        this.dragLayer = dragLayer;
    }

    public void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /**
     * Starts dragging view. The source is told nothing; dragInfo is the dragged item. The view's
     * press ends, as it gets no more touches, and so does its press animation (the dock's), which
     * would leave it shrunk and, moved while pending, detached; with hide set, it hides while it is
     * dragged.
     */
    public void startDrag(View view, Object source, Object dragInfo, int action, boolean hide, boolean external) {
        dragObject = new DragObject();
        dragObject.dragInfo = dragInfo;
        dragObject.isExternal = external;
        view.getLocationOnScreen(location);
        dragObject.left = location[0];
        dragObject.top = location[1];
        dragObject.right = location[0] + view.getWidth();
        dragObject.bottom = location[1] + view.getHeight();
        dragObject.x = location[0] + view.getWidth() / 2;
        dragObject.y = location[1] + view.getHeight() / 2;
        dragSourceView = view;
        dragSource = source;
        lastTarget = null;
        view.setPressed(false);
        view.clearAnimation();
        if (hide) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public Object getDragSource() {
        return dragSource;
    }

    public View getDragSourceView() {
        return dragSourceView;
    }

    /**
     * Handles the touch events of a running drag; true while one runs.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        dragObject.touchX = ev.getRawX();
        dragObject.touchY = ev.getRawY();
        dragObject.x = (int) ev.getRawX();
        dragObject.y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo();
                break;
            case MotionEvent.ACTION_UP:
                moveTo();
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    /**
     * Over the left or right tenth of the workspace the pages turn, so an icon is carried to the
     * screen beside.
     */
    private void turnPageAtEdge() {
        Workspace workspace = launcher.getWorkspace();
        if (workspace.isScrolling()) {
            return;
        }
        workspace.getLocationOnScreen(location);
        int x = dragObject.x - location[0];
        int edge = workspace.getWidth() / 10;
        int current = workspace.getCurrentScreen();
        if (x < edge && current > 0) {
            workspace.scrollToScreen(current - 1);
        } else if (x > workspace.getWidth() - edge && current < workspace.getChildCount() - 1) {
            workspace.scrollToScreen(current + 1);
        }
    }

    private void moveTo() {
        turnPageAtEdge();
        DropTarget target = findDropTarget(dragObject.x, dragObject.y);
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragObject);
            }
            if (target != null) {
                target.onDragEnter(dragObject);
            }
            lastTarget = target;
        }
        if (target != null) {
            target.onDragOver(dragObject);
        }
    }

    private void drop() {
        DropTarget target = lastTarget;
        if (target != null) {
            target.onDragExit(dragObject);
            if (target.acceptsDrop(dragObject)) {
                if (dragSource instanceof FolderHost && dragObject.dragInfo instanceof WorkspaceItem2) {
                    takeOutOfFolder((WorkspaceItem2) dragObject.dragInfo);
                }
                target.acceptDrop(dragObject, null);
                dragObject.dropHandled = true;
            }
        }
        endDrag();
    }

    /**
     * An item dragged out of a folder leaves it and is shown in the dock, from where the drop
     * target moves it to its place and saves it.
     */
    private void takeOutOfFolder(WorkspaceItem2 item) {
        ArrayList<WorkspaceItem2> items = new ArrayList<WorkspaceItem2>();
        items.add(item);
        launcher.bindItemsRemoved(items);
        item.container = Launcher.CONTAINER_DOCK;
        launcher.bindItems(items);
    }

    public void cancelDrag() {
        if (lastTarget != null && dragObject != null) {
            lastTarget.onDragExit(dragObject);
        }
        endDrag();
    }

    private void endDrag() {
        if (dragSourceView != null) {
            dragSourceView.setVisibility(View.VISIBLE);
        }
        dragObject = null;
        dragSourceView = null;
        dragSource = null;
        lastTarget = null;
    }

    /**
     * The topmost visible drop target whose screen bounds hold the point.
     */
    DropTarget findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (target instanceof View && !((View) target).isShown()) {
                continue;
            }
            target.getHitRect(hitRect);
            target.getLocationOnScreen(location);
            hitRect.offset(location[0] - target.getLeft(), location[1] - target.getTop());
            if (hitRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    /**
     * A drop that a folder deferred while it opened ends now: the view shows again.
     */
    public void completeDeferredDrag(View view) {
        deferredView = view;
        if (deferredView != null) {
            deferredView.setVisibility(View.VISIBLE);
            deferredView = null;
        }
    }
}
