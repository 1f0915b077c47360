package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norbelor.launcher.apps.components.IconView;
import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;
import com.norbelor.launcher.features.folder.UserFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppShortcutItem;
import unnamed.FavoritesContract;
import unnamed.FolderItem;

/**
 * An app dropped on another app makes a user folder of the two and one dropped on its icon joins
 * it (held over it, the app fades it; carried away or dropped, the folder is drawn as before, and
 * the app let go in place is drawn at full size); a tap opens it over the dock, a new name is saved
 * and shown, and Back closes it, showing its icon again. An item long-pressed in the open folder is dragged out of it to the dock, and saved there;
 * one dragged out to the page and from there back onto the folder leaves nothing drawn at its cell,
 * and the folder is drawn as before. A dock icon whose drag is cancelled is drawn at its first size;
 * one let go in place or carried to a free cell starts its app on a tap. Apps in adjacent cells
 * of a page are drawn side by side, neither over the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFolderTest {

    private static String saved(Launcher launcher, long id, String column) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI_NO_NOTIFY,
                new String[] {column}, "_id=?", new String[] {String.valueOf(id)}, null);
        assertTrue(c.moveToFirst());
        String value = c.getString(0);
        c.close();
        return value;
    }

    private static Bitmap screen(Launcher launcher) {
        View decor = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The drawn screen's colour at the view's centre. */
    private static int pixelAt(Launcher launcher, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen(launcher).getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /**
     * The top half of the icon as its page draws it (a folder's first row of previews). The page is
     * drawn alone: the workspace draws it scaled while its start transition runs, and the decor's
     * drawing time stands still here. It is drawn twice, as on the next frame: the first drawing
     * after a fade ends can differ from the next ones by a level or two in a few pixels.
     */
    private static Bitmap drawn(View icon) {
        View page = (View) icon.getParent();
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        Rect bounds = ((IconView) icon).getIcon().getBounds();
        return Bitmap.createBitmap(bitmap, icon.getLeft() + bounds.left, icon.getTop() + bounds.top,
                bounds.width(), bounds.height() / 2);
    }

    /**
     * The screen as a device's window draws its next frames: the frame time is stamped, as AppStart
     * does, so view animations run to their end.
     */
    private static Bitmap frame(Launcher launcher) throws Exception {
        Bitmap bitmap = null;
        for (int i = 0; i < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(launcher.getWindow().getDecorView());
            java.lang.reflect.Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            bitmap = screen(launcher);
        }
        return bitmap;
    }

    /** The view as the last frame drew it. */
    private static Bitmap crop(Bitmap screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return Bitmap.createBitmap(screen, at[0], at[1], view.getWidth(), view.getHeight());
    }

    /** Holds the view until its drag starts and lets its press animation run; the held point. */
    private static int[] hold(Launcher launcher, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0], at[1]);
        HomeTestSupport.settle(launcher);
        assertTrue(launcher.isDragging());
        frame(launcher);
        return at;
    }

    /** Taps the view where it is drawn; true when that started the app. */
    private static boolean tapStarts(Launcher launcher, View view, ComponentName app) throws Exception {
        frame(launcher);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        android.content.Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        return started != null && app.equals(started.getComponent());
    }

    /** The on-screen centre of a vacant cell of the page. */
    private static int[] freeCellCentre(unnamed.CellLayout page) {
        int[] free = new int[2], at = new int[2];
        assertTrue(page.findVacantCell(free, 1, 1));
        page.cellToPoint(free[0], free[1], 1, 1, free);
        page.getLocationOnScreen(at);
        return new int[] {at[0] + free[0] + page.getCellWidth() / 2, at[1] + free[1] + page.getCellHeight() / 2};
    }

    /** The icon's bounds on its page as it draws it. */
    private static Rect iconDrawn(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect bounds = new Rect(((IconView) view).getIcon().getBounds());
        bounds.offset(view.getLeft(), view.getTop());
        return bounds;
    }

    @Test
    public void appsInAdjacentCellsAreDrawnSideBySide() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        View chess = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.chess"));
        View darts = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.darts"));
        unnamed.GridLayoutParams left = (unnamed.GridLayoutParams) chess.getLayoutParams();
        unnamed.GridLayoutParams right = (unnamed.GridLayoutParams) darts.getLayoutParams();
        assertEquals(chess.getParent(), darts.getParent());
        assertEquals(left.row, right.row);
        assertEquals(left.column + 1, right.column);
        assertFalse(Rect.intersects(iconDrawn(chess), iconDrawn(darts)));
    }

    @Test
    public void dockIconsKeepTheirSizeAndAnswerAfterADrag() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        ComponentName chess = HomeTestSupport.addApp(launcher, "com.example.chess");
        View icon = HomeTestSupport.viewOf(launcher, chess);
        unnamed.CellLayout page = (unnamed.CellLayout) icon.getParent();
        View dock = launcher.getHotseat();
        int[] at = new int[2];
        dock.getLocationOnScreen(at);
        HomeTestSupport.drag(launcher, icon, at[0] + 2, at[1] + dock.getHeight() / 2);
        assertEquals(dock, icon.getParent());
        Bitmap first = crop(frame(launcher), dock);
        // Held until its drag starts, then cancelled: drawn at its first size.
        at = hold(launcher, icon);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_CANCEL, at[0], at[1]);
        assertTrue(first.sameAs(crop(frame(launcher), dock)));
        // Held and let go in place, it starts its app on a tap.
        at = hold(launcher, icon);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
        HomeTestSupport.settle(launcher);
        assertTrue(tapStarts(launcher, icon, chess));
        // Carried to a free cell of the page, it does too.
        int[] free = freeCellCentre(page);
        int freeX = free[0], freeY = free[1];
        int[] held = hold(launcher, icon);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, (held[0] + freeX) / 2, (held[1] + freeY) / 2);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, freeX, freeY);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, freeX, freeY);
        HomeTestSupport.settle(launcher);
        assertEquals(page, icon.getParent());
        assertTrue(tapStarts(launcher, icon, chess));
    }

    @Test
    public void createOpenRenameAndCloseAFolder() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        View chess = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.chess"));
        View darts = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.darts"));
        int[] at = new int[2];
        darts.getLocationOnScreen(at);
        HomeTestSupport.drag(launcher, chess, at[0] + darts.getWidth() / 2, at[1] + darts.getHeight() / 2);
        assertNull(chess.getParent());
        assertNull(darts.getParent());
        UserFolderIcon icon = null;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof UserFolderIcon && ((FolderItem) view.getTag()).getItems().size() == 2) {
                icon = (UserFolderIcon) view;
            }
        }
        FolderItem folder = (FolderItem) icon.getTag();
        // The new folder's plate (the centre lies between its preview icons), drawn at full alpha.
        int plate = pixelAt(launcher, icon);
        assertTrue(folder.getItems().contains(chess.getTag()) && folder.getItems().contains(darts.getTag()));
        View golf = HomeTestSupport.viewOf(launcher, HomeTestSupport.addApp(launcher, "com.example.golf"));
        // Golf, held by a press and carried over the folder, fades it; carried back and let go in
        // its place, the folder and golf are drawn as before.
        Bitmap golfDrawn = drawn(golf);
        golf.getLocationOnScreen(at);
        int golfX = at[0] + golf.getWidth() / 2;
        int golfY = at[1] + golf.getHeight() / 2;
        icon.getLocationOnScreen(at);
        int iconX = at[0] + icon.getWidth() / 2;
        int iconY = at[1] + icon.getHeight() / 2;
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, golfX, golfY);
        HomeTestSupport.settle(launcher);
        Bitmap folderDrawn = drawn(icon);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, iconX, iconY);
        assertFalse(folderDrawn.sameAs(drawn(icon)));
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, golfX, golfY);
        assertTrue(folderDrawn.sameAs(drawn(icon)));
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, golfX, golfY);
        HomeTestSupport.settle(launcher);
        assertTrue(golfDrawn.sameAs(drawn(golf)));
        // Carried onto the folder again and dropped, it joins it, third (its first row is kept),
        // and the folder is drawn unfaded.
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, golfX, golfY);
        HomeTestSupport.settle(launcher);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, iconX, iconY);
        assertFalse(folderDrawn.sameAs(drawn(icon)));
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, iconX, iconY);
        HomeTestSupport.settle(launcher);
        assertTrue(folder.getItems().contains(golf.getTag()));
        assertTrue(folderDrawn.sameAs(drawn(icon)));
        assertNull(golf.getParent());
        // Its apps have nothing unread, so the icon has no badge.
        assertTrue(!icon.hasNotification());

        View dockIcon = launcher.getHotseat().getChildAt(0);
        int dockPixel = pixelAt(launcher, dockIcon);
        icon.performClick();
        HomeTestSupport.settle(launcher);
        UserFolder open = (UserFolder) launcher.getOpenFolder();
        assertEquals(3, UserFolder.getListView(open).getAdapter().getCount());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        // The open folder covers the dock: its icons draw beneath it.
        assertNotEquals(dockPixel, pixelAt(launcher, dockIcon));

        open.rename("Games");
        assertEquals("Games", folder.getName());
        assertEquals("Games", icon.getText().toString());
        assertEquals("Games", saved(launcher, folder.id, "title"));

        launcher.onBackPressed();
        HomeTestSupport.settle(launcher);
        assertNull(open.getParent());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(!folder.isOpen());

        icon.performClick();
        HomeTestSupport.settle(launcher);
        View cell = UserFolder.getListView((UserFolder) launcher.getOpenFolder()).findViewWithTag(golf.getTag());
        cell.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        View dock = launcher.getHotseat();
        dock.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, at[0] + 2, at[1] + dock.getHeight() / 2);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + 2, at[1] + dock.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        assertNull(launcher.getOpenFolder());
        assertEquals(2, folder.getItems().size());
        assertNotNull(dock.findViewWithTag(golf.getTag()));
        assertEquals("-101", saved(launcher, ((AppShortcutItem) golf.getTag()).id, "container"));

        // Chess, dragged out to a free cell of the page, then held and dragged back onto the folder.
        unnamed.CellLayout page = (unnamed.CellLayout) icon.getParent();
        int[] free = freeCellCentre(page);
        int freeX = free[0], freeY = free[1];
        Bitmap before = screen(launcher);
        icon.performClick();
        HomeTestSupport.settle(launcher);
        cell = UserFolder.getListView((UserFolder) launcher.getOpenFolder()).findViewWithTag(chess.getTag());
        cell.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, freeX, freeY);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, freeX, freeY);
        HomeTestSupport.settle(launcher);
        View out = page.findViewWithTag(chess.getTag());
        assertEquals(1, folder.getItems().size());
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, freeX, freeY);
        HomeTestSupport.settle(launcher);
        icon.getLocationOnScreen(at);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_MOVE, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
        HomeTestSupport.settle(launcher);
        assertTrue(folder.getItems().contains(chess.getTag()));
        assertNull(out.getParent());
        Bitmap after = screen(launcher);
        assertEquals(before.getPixel(freeX, freeY), after.getPixel(freeX, freeY));
        assertEquals(plate, pixelAt(launcher, icon));
    }
}
