package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.screenedit.AddScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ThemeableWidget;
import unnamed.WidgetInfo;

/**
 * Screen edit: the add card appends an empty screen, the remove mark of an empty screen takes it
 * away again, and a widget of the add panel lands on the current screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenEditTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void addAndRemoveAScreenAndAddAWidget() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getChildCount();
        launcher.setEditMode(true);
        HomeTestSupport.settle(launcher);
        AddScreen add = (AddScreen) workspace.getChildAt(workspace.getChildCount() - 1);
        add.findViewById(R.id.a88).performClick();
        HomeTestSupport.settle(launcher);
        assertEquals(pages + 2, workspace.getChildCount());
        assertEquals(0, ((ViewGroup) workspace.getChildAt(workspace.getCurrentScreen())).getChildCount());

        // A tap on the empty screen's remove mark, which the edit drawing placed (workspace
        // coordinates; the tap is scaled like the edit view).
        Rect remove = (Rect) field(field(workspace, "editHelper"), "removeBounds");
        assertTrue(!remove.isEmpty());
        float half = workspace.getWidth() / 2f;
        float x = (remove.exactCenterX() - 0.5f - half) * Workspace.editScale + half - 1;
        float y = (remove.exactCenterY() - 0.5f - Workspace.getScalePivotY()) * Workspace.editScale
                + Workspace.getScalePivotY() - 1;
        long now = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        HomeTestSupport.settle(launcher);
        assertEquals(pages + 1, workspace.getChildCount());

        launcher.setEditMode(false);
        assertEquals(pages, workspace.getChildCount());
        launcher.addWidgetToScreen(WidgetInfo.getAllWidgets(launcher).get(1));
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
        View last = page.getChildAt(page.getChildCount() - 1);
        assertTrue(last instanceof ThemeableWidget);
    }
}
