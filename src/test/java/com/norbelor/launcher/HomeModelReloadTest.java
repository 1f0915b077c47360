package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.LaunchableItem;

/**
 * The app model loads the installed apps and the saved hidden apps at the start, and the package
 * broadcasts add and remove an app's icon on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModelReloadTest {

    private static boolean inModel(Launcher launcher, ComponentName cn) {
        for (LaunchableItem item : launcher.getModel().getAllApps()) {
            if (cn.equals(item.getIntent().getComponent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsAppsAndFollowsPackageChanges() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail", "com.example.maps");
        assertEquals(2, launcher.getModel().getAllApps().size());
        assertTrue(launcher.getWorkspace().getChildCount() > 0);

        ComponentName cn = HomeTestSupport.installApp("com.example.chess", "Chess");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
        HomeTestSupport.settle(launcher);
        assertTrue(inModel(launcher, cn));
        assertNotNull(HomeTestSupport.viewOf(launcher, cn));

        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.chess");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")));
        HomeTestSupport.settle(launcher);
        assertTrue(!inModel(launcher, cn));
        assertNull(HomeTestSupport.viewOf(launcher, cn));

        // An app of the start folder leaves the folder when its package goes.
        unnamed.FolderItem folder = null;
        for (android.view.View view : HomeTestSupport.itemViews(launcher)) {
            if (view.getTag() instanceof unnamed.FolderItem) {
                folder = (unnamed.FolderItem) view.getTag();
            }
        }
        assertEquals(2, folder.getItems().size());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.maps");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        HomeTestSupport.settle(launcher);
        assertEquals(1, folder.getItems().size());
    }

    @Test
    public void savedHiddenAppStaysOffTheHomeScreen() throws Exception {
        ComponentName hidden = HomeTestSupport.installApp("com.example.diary", "Diary");
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("intent", hidden.flattenToShortString());
        values.put("pos", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                unnamed.AppHideListContract.getAppHideListUri(false), values);
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        assertTrue(inModel(launcher, new ComponentName("com.example.mail", "com.example.mail.Main")));
        assertTrue(!inModel(launcher, hidden));
    }

    @Test
    public void anActivityGoneWhileTheAppsWereAwayLeavesWhenTheyComeBack() throws Exception {
        ComponentName main = HomeTestSupport.installApp("com.example.mail", "Mail");
        ComponentName compose = new ComponentName("com.example.mail", "com.example.mail.Compose");
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(compose);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(compose, filter);
        Launcher launcher = HomeTestSupport.startLauncher();
        assertTrue(inModel(launcher, compose));

        // The app, updated while on the unmounted card, comes back without its Compose activity.
        pm.removeActivity(compose);
        launcher.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
                .putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[]{"com.example.mail"}));
        HomeTestSupport.settle(launcher);
        assertTrue(!inModel(launcher, compose));
        assertTrue(inModel(launcher, main));
    }
}
