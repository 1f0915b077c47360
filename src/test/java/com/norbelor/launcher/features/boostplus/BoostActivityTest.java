package com.norbelor.launcher.features.boostplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.norbelor.launcher.support.settings.BatterySettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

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
}
