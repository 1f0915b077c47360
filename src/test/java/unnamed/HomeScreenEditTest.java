package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.R;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.screenedit.AddScreen;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;


/**
 * The workspace menu, opened by a swipe up on the dock, closes with Back. Screen edit, opened by a
 * long press on an empty cell and left by a recreated launcher: the add card appends an empty
 * screen, the remove mark of an empty screen takes it away again, and the search widget picked in
 * the edit panel lands on the current screen, saved, and shows the server's hot words.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenEditTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void addAndRemoveAScreenAndAddAWidget() throws Exception {
        HomeTestSupport.installApp("com.example.mail", "mail");
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        HomeTestSupport.settle(launcher);
        // A swipe up on the dock opens the workspace menu; Back closes it and the home takes
        // touches again.
        View dock = launcher.getHotseat();
        int[] at = new int[2];
        dock.getLocationInWindow(at);
        for (int dy = 0; dy <= 400; dy += 100) {
            HomeTestSupport.touch(launcher, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    at[0] + dock.getWidth() / 2, at[1] + dock.getHeight() / 2 - dy);
        }
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + dock.getWidth() / 2, at[1]);
        assertTrue(launcher.getWorkspaceMenu().isShowing());
        launcher.onBackPressed();
        // A long press on an empty cell opens screen edit, the long-click gesture's first action.
        longPressEmptyCell(launcher);
        assertTrue(launcher.getWorkspace().isInEditMode());
        // Turned, the launcher starts anew out of screen edit, and it opens again.
        launcher = controller.recreate().get();
        HomeTestSupport.settle(launcher);
        Workspace workspace = launcher.getWorkspace();
        assertFalse(workspace.isInEditMode());
        int pages = workspace.getChildCount();
        longPressEmptyCell(launcher);
        assertTrue(workspace.isInEditMode());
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

        // The panel wraps its entries, over the bottom of the screen.
        View entry = widgetEntry(launcher.getScreenEditView());
        assertEquals(entry.getHeight(), launcher.getScreenEditView().getGallery().getHeight());
        // The widget goes to the first page (the current one is the add card).
        workspace.setCurrentScreen(0);
        entry.performClick();
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
        int count = page.getChildCount();
        SearchWidget widget = (SearchWidget) page.getChildAt(count - 1);
        assertTrue(widget.getChildCount() > 0);
        // Picked again, the widget on the screen is noticed: no second one.
        entry.performClick();
        assertEquals(count, page.getChildCount());
        launcher.setEditMode(false);
        assertEquals(pages, workspace.getChildCount());

        // Its box shows a hot word fetched from the server.
        TextView box = (TextView) widget.findViewById(R.id.vt);
        String hotWords = "weather tomorrow|football scores|phone deals|movie times";
        for (int i = 0; i < 150 && !box.getText().toString().matches(hotWords); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(box.getText().toString(), box.getText().toString().matches(hotWords));

        // It was saved: a launcher started anew shows it again.
        boolean saved = false;
        for (View view : HomeTestSupport.itemViews(HomeTestSupport.startLauncher())) {
            saved |= view instanceof SearchWidget;
        }
        assertTrue(saved);
    }

    @Test
    public void screenEditOpenedAgainStillOffersTheWidgets() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        for (int round = 0; round < 2; round++) {
            longPressEmptyCell(launcher);
            assertTrue(launcher.getWorkspace().isInEditMode());
            View entry = null;
            for (int i = 0; i < 200 && (entry = widgetEntry(launcher.getScreenEditView())) == null; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("round " + round, entry != null);
            // Back leaves screen edit; a second long press opens its panel again.
            launcher.onBackPressed();
            HomeTestSupport.settle(launcher);
            assertFalse(launcher.getWorkspace().isInEditMode());
        }
    }

    /** Presses an empty cell of the current page until the long press fires. */
    private static void longPressEmptyCell(Launcher launcher) throws Exception {
        Workspace workspace = launcher.getWorkspace();
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
        GridCellContextInfo empty = page.findEmptyCells().get(0);
        int[] at = new int[2];
        int[] center = new int[2];
        page.getLocationInWindow(at);
        page.cellToCenter(empty.x, empty.y, center);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, at[0] + center[0], at[1] + center[1]);
        HomeTestSupport.settle(launcher);
        HomeTestSupport.touch(launcher, MotionEvent.ACTION_UP, at[0] + center[0], at[1] + center[1]);
        HomeTestSupport.settle(launcher);
    }

    /** The first launcher widget the edit panel offers. */
    private static View widgetEntry(View view) {
        if (view.getTag() instanceof EditItemTag && ((EditItemTag) view.getTag()).getWidget() != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = widgetEntry(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
