package com.norbelor.launcher.features.privacyace.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.norbelor.launcher.features.privacyace.GuardLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import unnamed.AppLockManager2;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDetectServiceTest {

    private ServiceController<DetectService> serviceController;

    /** Stops the service, which ends its watch thread, and drops the lock store made for this application. */
    @After
    public void stopService() throws Exception {
        if (serviceController != null) {
            serviceController.destroy();
        }
        java.lang.reflect.Field store = AppLockManager2.class.getDeclaredField("sInstance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Test
    public void aLockedAppComingToTheForegroundIsCoveredByTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "com.example.chat.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.chat";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(pkg);

        AppInfo chat = new AppInfo();
        chat.packageName = "com.example.chat";
        AppLockManager2.getInstance(app).lockApp(chat);

        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.example.chat").setClass("com.example.chat.Main")
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());

        serviceController = Robolectric.buildService(DetectService.class).create().startCommand(0, 1);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(GuardLockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.chat/com.example.chat.Main", started.getStringExtra("extra_pkg_name"));
    }
}
