package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppShortcutItem;
import unnamed.FavoritesContract;

/**
 * A long press picks an app icon up; moving the finger and lifting it drops the icon in the cell
 * under the finger, in the dock, or, held at the side edge, on the next screen; the new place is
 * saved.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDragDropTest {

    private static void assertSaved(Launcher launcher, AppShortcutItem item, int container) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI_NO_NOTIFY,
                new String[] {"cellX", "cellY", "container"}, "_id=?", new String[] {String.valueOf(item.id)}, null);
        assertTrue(c.moveToFirst());
        assertEquals(item.cellX, c.getInt(0));
        assertEquals(item.cellY, c.getInt(1));
        assertEquals(container, c.getInt(2));
        c.close();
    }

    @Test
    public void dragAnIconToAnotherCellToTheDockAndToTheNextScreen() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        View icon = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.chess"));
        AppShortcutItem item = (AppShortcutItem) icon.getTag();
        int fromX = item.cellX;
        int fromY = item.cellY;

        View page = (View) icon.getParent();
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        HomeTestSupport.drag(launcher, icon, at[0] + page.getWidth() - 2, at[1] + page.getHeight() - 2);
        assertTrue(!launcher.isDragging());
        assertTrue(item.cellX != fromX || item.cellY != fromY);
        assertEquals(page, icon.getParent());
        assertSaved(launcher, item, -100);

        View dock = launcher.getHotseat();
        dock.getLocationOnScreen(at);
        HomeTestSupport.drag(launcher, icon, at[0] + 2, at[1] + dock.getHeight() / 2);
        assertEquals(dock, icon.getParent());
        assertEquals(0, item.cellX);
        assertSaved(launcher, item, -101);

        launcher.setEditMode(true);
        HomeTestSupport.settle(launcher);
        launcher.getWorkspace().getChildAt(launcher.getWorkspace().getChildCount() - 1).findViewById(R.id.a88).performClick();
        launcher.setEditMode(false);
        launcher.getWorkspace().setCurrentScreen(0);
        HomeTestSupport.settle(launcher);
        View workspace = launcher.getWorkspace();
        workspace.getLocationOnScreen(at);
        icon.performLongClick();
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, at[0] + workspace.getWidth() - 2, at[1] + workspace.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        assertEquals(1, launcher.getWorkspace().getCurrentScreen());
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 10);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
        HomeTestSupport.settle(launcher);
        assertEquals(1, item.screen);
        assertEquals(launcher.getWorkspace().getChildAt(1), icon.getParent());
        assertSaved(launcher, item, -100);
    }
}
