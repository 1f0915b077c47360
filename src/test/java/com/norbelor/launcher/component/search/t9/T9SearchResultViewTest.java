package com.norbelor.launcher.component.search.t9;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.SearchResultCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class T9SearchResultViewTest {
    private Activity activity;
    private SearchResultView results;
    private boolean dismissed;

    private void install(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        install("com.example.camera", "Camera");
        install("com.example.calendar", "Calendar");
        install("com.example.music", "\u97f3\u4e50");
        results = new SearchResultView(activity, null);
        results.setCallback(new SearchResultCallback() {
            public void onClose() {
            }

            public void onDismissRequested() {
                dismissed = true;
            }
        });
    }

    @Test
    public void findsAppsByTheT9DigitsOfTheirNames() {
        results.search("22");
        assertEquals(2, results.getCount());
        results.search("226");
        assertEquals(1, results.getCount());
        assertEquals("Camera", results.getItemAtPosition(0).toString());
        // digits inside the spelling match too: "amera"
        results.search("26372");
        assertEquals("Camera", results.getItemAtPosition(0).toString());
        results.search("5555");
        assertEquals(0, results.getCount());
    }

    @Test
    public void chineseNamesMatchByTheirPinyin() {
        // yin yue: initials "yy" are 99, and the spelling holds "yue" = 983
        results.search("99");
        assertEquals(1, results.getCount());
        assertEquals("\u97f3\u4e50", results.getItemAtPosition(0).toString());
        results.search("983");
        assertEquals(1, results.getCount());
    }

    @Test
    public void tappingAResultOpensTheAppAndClosesTheSearch() {
        results.search("226");
        results.performItemClick(null, 0, 0);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.camera", started.getComponent().getPackageName());
        assertEquals(true, dismissed);
    }
}
