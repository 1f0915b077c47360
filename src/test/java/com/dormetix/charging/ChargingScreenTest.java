package com.dormetix.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.ChargeSettings;
import unnamed.LauncherPrefs;
import unnamed.SceneConfig;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private static Intent powerConnected(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * One test sends the power broadcasts: the receiver keeps the context of its first one, and
     * drops one that comes within 2 s (wall clock) of the last.
     */
    @Test
    public void powerConnectedOpensTheLockerWhenOnAndOtherwiseOffersTheGuideUntilSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherPrefs.setChargeLocker(app, true);
        Intent started = powerConnected(app);
        assertEquals(FlockerMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("charging", false));
        // one in the same millisecond counts as a clock change and is handled: let the clock move on
        Thread.sleep(10);
        assertNull(powerConnected(app));

        Thread.sleep(2100);
        LauncherPrefs.setChargeLocker(app, false);
        Intent guide = powerConnected(app);
        assertEquals(ChargeGuideActivity.class.getName(), guide.getComponent().getClassName());
        ChargeGuideActivity opened = Robolectric.buildActivity(ChargeGuideActivity.class, guide).setup().get();
        opened.findViewById(R.id.l8).performClick();
        assertTrue(LauncherPrefs.isChargeLocker(app));
        assertTrue(opened.isFinishing());

        Thread.sleep(2100);
        LauncherPrefs.setChargeLocker(app, false);
        ChargeSettings.markGuideShown(app);
        assertNull(powerConnected(app));
    }

    @Test
    public void chargingScreenShowsTheBatteryLevel() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        SceneConfig.setCurScene(app, "scene");

        FlockerMainActivity activity = Robolectric.buildActivity(FlockerMainActivity.class).setup().get();

        assertEquals("57%", ((TextView) activity.findViewById(R.id.kg)).getText().toString());
    }
}
