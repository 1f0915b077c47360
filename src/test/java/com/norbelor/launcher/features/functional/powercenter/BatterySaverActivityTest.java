package com.norbelor.launcher.features.functional.powercenter;

import static org.junit.Assert.assertEquals;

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

import java.util.concurrent.TimeUnit;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {

    @Test
    public void showsTheBatteryTimeLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));

        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Half a battery: the plurals for 5 hours (d) and 0 minutes (e) in the "ja" text.
        assertEquals("ja d 5e 0", ((TextView) activity.findViewById(R.id.battery_saver_remain)).getText().toString());
    }
}
