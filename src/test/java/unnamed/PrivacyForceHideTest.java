package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyForceHideTest {

    @Test
    public void forceHideBroadcastStopsTheMonitorOnlyWhileItIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        RecentAppMonitor monitor = new RecentAppMonitor(app);
        monitor.startMonitoring();
        assertFalse(monitor.stopped);

        // Another action is ignored.
        app.sendBroadcast(new Intent("com.norbelor.launcher.action.OTHER"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(monitor.stopped);

        app.sendBroadcast(new Intent("com.norbelor.launcher.action.FORCE_HIDE"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(monitor.stopped);

        // The receiver was unregistered by the first broadcast: a restart registers it again.
        monitor.startMonitoring();
        assertFalse(monitor.stopped);
        app.sendBroadcast(new Intent("com.norbelor.launcher.action.FORCE_HIDE"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(monitor.stopped);
    }
}
