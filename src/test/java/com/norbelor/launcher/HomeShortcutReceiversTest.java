package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.AppShortcutItem;

/**
 * Another app's INSTALL_SHORTCUT broadcast puts a shortcut on the home screen; UNINSTALL_SHORTCUT
 * takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShortcutReceiversTest {

    private static int shortcutsNamed(Launcher launcher, String title) {
        int count = 0;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view.getTag() instanceof AppShortcutItem && title.equals(((AppShortcutItem) view.getTag()).getTitle())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void installThenUninstallShortcut() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        Shadows.shadowOf(launcher.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT",
                "com.android.launcher.permission.UNINSTALL_SHORTCUT");
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news"));
        Intent request = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "News");
        launcher.sendBroadcast(request);
        HomeTestSupport.settle(launcher);
        assertEquals(1, shortcutsNamed(launcher, "News"));

        launcher.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "News"));
        HomeTestSupport.settle(launcher);
        assertEquals(0, shortcutsNamed(launcher, "News"));
    }
}
