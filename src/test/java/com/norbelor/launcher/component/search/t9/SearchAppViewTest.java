package com.norbelor.launcher.component.search.t9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.search.allapps.AppsContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import unnamed.AllAppsShortcutItem;
import unnamed.DeviceUtils;
import unnamed.SearchViewCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAppViewTest {

    @Test
    public void typingOnTheT9PadListsTheMatchingAppAndATapOpensIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Main";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.nonLocalizedLabel = "Camera";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), camera);
        final boolean[] dismissed = {false};
        SearchAppView view = (SearchAppView) LayoutInflater.from(activity).inflate(R.layout.i3, null);
        view.setCallback(new SearchViewCallback() {
            public void onDismiss(boolean animated) {
            }

            public void onDismissAnimated(boolean animated) {
                dismissed[0] = true;
            }

            public void onClose() {
            }
        });
        GridView keys = (GridView) ((T9Keyboard) view.findViewById(R.id.a1h)).getChildAt(0);
        SearchResultView results = (SearchResultView) view.findViewById(R.id.a1i);

        // 2, 2, 6: "cam"
        keys.performItemClick(null, 1, 1);
        keys.performItemClick(null, 1, 1);
        keys.performItemClick(null, 5, 5);
        assertEquals(1, results.getCount());
        assertEquals("Camera", results.getItemAtPosition(0).toString());

        results.performItemClick(null, 0, 0);
        assertEquals("com.example.camera",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(dismissed[0]);
    }

    /**
     * The dock's all-apps icon lists the apps over the home screen; Back closes the list, and the
     * icon opens it again.
     */
    @Test
    @Config(application = App.class)
    public void theAllAppsIconListsTheAppsAndBackClosesThem() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail", "com.example.maps");
        View allApps = null;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof AllAppsShortcutItem) {
                allApps = ((AllAppsShortcutItem) view).getIconView();
            }
        }
        for (int i = 0; i < 2; i++) {
            allApps.performClick();
            HomeTestSupport.settle(launcher);
            assertTrue(DeviceUtils.isAppsShowing());
            assertFalse(launcher.isInNormalMode());
            AppsContentView apps = (AppsContentView) launcher.getSearchLayer().getChildAt(0);
            assertEquals(1, apps.getAdapter().getCount());
            launcher.onBackPressed();
            HomeTestSupport.settle(launcher);
            assertFalse(DeviceUtils.isSearchShowing());
            assertEquals(0, launcher.getSearchLayer().getChildCount());
            assertTrue(launcher.isInNormalMode());
        }
    }

    @Test
    public void deletingEveryDigitClearsTheResults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAppView view = (SearchAppView) LayoutInflater.from(activity).inflate(R.layout.i3, null);
        GridView keys = (GridView) ((T9Keyboard) view.findViewById(R.id.a1h)).getChildAt(0);
        SearchResultView results = (SearchResultView) view.findViewById(R.id.a1i);

        keys.performItemClick(null, 1, 1);
        keys.performItemClick(null, T9Keyboard.KEY_DELETE, T9Keyboard.KEY_DELETE);

        assertEquals(0, results.getCount());
        assertEquals("", ((T9Keyboard) view.findViewById(R.id.a1h)).getQuery());
    }
}
