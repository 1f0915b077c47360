package com.norbelor.launcher.features.boostplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.norbelor.launcher.support.settings.BatterySettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.DownloadQueue;
import unnamed.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Test
    public void boostKillsTheListedAppsAndShowsTheCleanerEntries() {
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        activity.findViewById(R.id.boost_start).performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        assertTrue(BoostActivity.getPendingApps(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boost_functions).getVisibility());
    }

    @Test
    public void cleanerEntryOpensItsScreen() {
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        activity.findViewById(R.id.ly).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySettingsActivity.class.getName(), started.getComponent().getClassName());
        // The cleaning panel closes once an entry is taken.
        assertTrue(activity.isFinishing());

        // The dice entry opens the launcher's dice through its dispatch link.
        activity.findViewById(R.id.m0).performClick();
        assertEquals("holalauncher://dispatch/launcher?func=roll", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aThemeDownloadedFromItsEntryIsNotifiedAndItsObserverLeavesTheQueue() throws Exception {
        ReplacementServer server = ReplacementServer.startForApp();
        try {
            List<?> observers = ReflectionHelpers.getField(DownloadQueue.getInstance(), "observers");
            int before = observers.size();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
            ThemeInfo theme = new ThemeInfo(new JSONObject());
            theme.id = "61";
            theme.packageName = "theme.sixtyone";
            theme.downloadUrl = "http://dl.files.example/apk/sample.apk";
            activity.findViewById(R.id.mb).setTag(theme);
            activity.findViewById(R.id.mb).performClick();

            NotificationManager nm = (NotificationManager) activity.getSystemService(Application.NOTIFICATION_SERVICE);
            for (int i = 0; i < 100 && (shadowOf(nm).size() == 0 || observers.size() > before); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, shadowOf(nm).size());
            assertEquals(before, observers.size());
        } finally {
            server.stop();
        }
    }
}
