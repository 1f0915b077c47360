package com.norbelor.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.Launcher;

import unnamed.AppShortcutItem;
import unnamed.DbManager;
import unnamed.DockIconLayout;
import unnamed.DockbarTouchHandler;
import unnamed.DragObject;
import unnamed.DropTarget;
import unnamed.WorkspaceItem2;

/**
 * The dock under the workspace: its icons laid out by DockIconLayout, and the dock gestures (an
 * upward swipe on the dock, or from its end corners the quick-access panel) taken by its
 * DockbarTouchHandler. A pressed icon shrinks while held. An app icon dragged onto the dock joins it
 * at the place under the finger (container -101, its index the cellX).
 */
public class WorkspaceDockbar extends DockIconLayout implements DropTarget {
    private final DockbarTouchHandler touchHandler;
    private final View.OnTouchListener iconTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return touchHandler.onViewTouch(v, event);
        }
    };

    public WorkspaceDockbar(Context context) {
        this(context, null);
    }

    public WorkspaceDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHandler = new DockbarTouchHandler(this, context);
        if (context instanceof Launcher) {
            setLauncher((Launcher) context);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnTouchListener(iconTouchListener);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        child.setOnTouchListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchHandler.shouldIntercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHandler.handleTouch(event);
        return true;
    }

    /**
     * The width of one dock cell: the dock's width shared by its icons, or by one when it is empty.
     */
    public int getCellWidth() {
        return getWidth() / Math.max(1, getChildCount());
    }

    /**
     * The width of the widest icon in the dock.
     */
    public int getChildCellWidth() {
        return getMaxChildWidth();
    }

    public int getCellHeight() {
        return getLabelHeight();
    }

    @Override
    public boolean acceptsDrop(DragObject d) {
        return d.dragInfo instanceof AppShortcutItem;
    }

    @Override
    public void acceptDrop(DragObject d, DropTarget parent) {
        View view = getRootView().findViewWithTag(d.dragInfo);
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int slot = getWidth() / (getChildCount() + 1);
        int index = Math.max(0, Math.min(getChildCount(), (d.x - location[0]) / Math.max(1, slot)));
        addView(view, index, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof WorkspaceItem2) {
                DbManager.moveItem(getContext(), (WorkspaceItem2) tag, Launcher.CONTAINER_DOCK, 0, i, 0);
            }
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }
}
