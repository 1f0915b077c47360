package com.norbelor.launcher.features.functional.powercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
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

    @Test
    public void showsTheAddedTimeWithTwoStoppableAppsAndWithNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String pkg : new String[]{"com.example.maps", "com.example.music"}) {
            HomeTestSupport.installApp(pkg, pkg);
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, processes.size() + 2, new String[]{pkg}));
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(processes);
        // Brightness 15, fixed 5, sync 5 and 3 minutes an app: 31 minutes at 30 % give 9.
        assertEquals("+e 9", addedTime(Robolectric.buildActivity(BatterySaverActivity.class).setup().get()));

        Shadows.shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // 25 minutes at 30 % give 7.
        assertEquals("+e 7", addedTime(activity));
        View button = activity.findViewById(R.id.battery_saver_optimize);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** The added time once the running apps' count has come back from its thread. */
    private static String addedTime(BatterySaverActivity activity) throws Exception {
        TextView estimate = (TextView) activity.findViewById(R.id.battery_saver_estimate);
        for (int i = 0; i < 100 && estimate.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return estimate.getText().toString();
    }
}
