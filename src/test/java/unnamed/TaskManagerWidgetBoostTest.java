package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A tap on the task manager widget (CellView) boosts: BoostReceiver takes the flash broadcast of
 * its own item and starts the flash; when the flash ends the boost result popup shows, and it
 * closes when the screen turns off (ScreenOffReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerWidgetBoostTest {

    private static int screenOffReceivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ScreenOffReceiver) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aTapOnTheTaskManagerWidgetBoostsAndShowsTheResultPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = HomeTestSupport.startLauncher();
        LauncherWidgetItem item = launcher.createWidgetItem(
                launcher.getResources().getInteger(R.integer.widget_taskmanager), 0, 1, 1, null);
        DbManager.addItem(launcher, item, -100, 0, 0, 3, false);
        launcher.addItem(item);
        CellView widget = null;
        for (ThemeableWidget w : launcher.getWidgetsOnScreen()) {
            if (w instanceof CellView) {
                widget = (CellView) w;
            }
        }
        assertNotNull(widget);

        widget.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppFlags.boostRunning);
        for (int i = 0; i < 300 && screenOffReceivers(app) == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(1, screenOffReceivers(app));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screenOffReceivers(app));
    }
}
