package com.norbelor.launcher.screens.dockbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.Launcher;

import unnamed.DockIconLayout;
import unnamed.DockbarTouchHandler;

/**
 * The dock under the workspace: its icons laid out by DockIconLayout, and the dock gestures (an
 * upward swipe on the dock, or from its end corners the quick-access panel) taken by its
 * DockbarTouchHandler. A pressed icon shrinks while held.
 */
public class WorkspaceDockbar extends DockIconLayout {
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
}
