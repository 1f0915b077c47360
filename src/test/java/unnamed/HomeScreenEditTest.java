package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.R;
import com.norbelor.launcher.screens.Workspace;
import com.norbelor.launcher.screens.screenedit.AddScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Screen edit: the add card appends an empty screen, the remove mark of an empty screen takes it
 * away again, and a widget picked in the edit panel lands on the current screen.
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

        View entry = widgetEntry(launcher.getScreenEditView());
        entry.performClick();
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
        View last = page.getChildAt(page.getChildCount() - 1);
        launcher.setEditMode(false);
        assertEquals(pages, workspace.getChildCount());
        assertTrue(last instanceof ThemeableWidget);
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
