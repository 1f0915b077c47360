package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The quick-access widget, added from screen edit's widget list, opens the quick-access popup
 * when its icon is tapped (no external swipe app installed).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickAccessWidgetTest {

    @Test
    public void tapOnTheAddedWidgetOpensTheQuickAccessPopup() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        WidgetInfo info = WidgetInfo.find(launcher, launcher.getResources().getInteger(R.integer.w));
        launcher.addWidgetToScreen(info);

        Workspace workspace = launcher.getWorkspace();
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getCurrentPage());
        QuickAccessWidget widget = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof QuickAccessWidget) {
                widget = (QuickAccessWidget) page.getChildAt(i);
            }
        }
        assertNotNull(widget);
        View icon = widget.getChildAt(0);
        icon.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LazySwipeHelper.isPopupShowing());
    }
}
