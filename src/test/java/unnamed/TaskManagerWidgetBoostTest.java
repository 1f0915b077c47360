package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * A tap on the task manager widget (CellView) boosts: BoostReceiver takes the flash broadcast of
 * its own item and starts the flash; when the flash ends the boost result popup shows the memory
 * the boost's kill freed, and it closes when the screen turns off (ScreenOffReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerWidgetBoostTest {

    /** A device on which killing an app's background processes frees the memory it holds. */
    @Implements(ActivityManager.class)
    public static class MemoryFreeingActivityManager extends ShadowActivityManager {
        static final Map<String, Long> appMemory = new HashMap<String, Long>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            synchronized (appMemory) {
                Long memory = appMemory.remove(packageName);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                getMemoryInfo(info);
                info.availMem += memory == null ? 0 : memory;
                setMemoryInfo(info);
            }
        }
    }

    private static void installRunningApp(String packageName, long memory) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = 10000; // an installed app, not a system one
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MemoryFreeingActivityManager.appMemory.put(packageName, memory);
    }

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
    @Config(shadows = MemoryFreeingActivityManager.class)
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
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024L << 20;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        installRunningApp("com.example.maps", 150L << 20);
        installRunningApp("com.example.music", 90L << 20);

        widget.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppFlags.boostRunning);
        for (int i = 0; i < 300 && screenOffReceivers(app) == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(1, screenOffReceivers(app));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        TextView freed = null;
        for (View window : windows.getViews()) {
            freed = freed != null ? freed : (TextView) window.findViewById(R.id.a1o);
        }
        for (int i = 0; i < 100 && freed.getText().length() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(app.getString(R.string.zt, "240MB"), freed.getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screenOffReceivers(app));
    }
}
