package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;
import com.norbelor.launcher.features.gameboost.GameBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A tap on the game boost folder opens game boost instead of the folder: a first start puts the
 * games in a folder titled R.string.qe, the game boost folder's title.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherGameBoostFolderTest {

    @Test
    public void theGamesFolderOfAFirstStartOpensGameBoost() throws Exception {
        HomeTestSupport.installApp("com.example.chess", "chess");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.chess").applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        Launcher launcher = HomeTestSupport.startLauncher();
        UserFolderIcon icon = null;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof UserFolderIcon) {
                icon = (UserFolderIcon) view;
            }
        }
        assertNotNull(icon);
        icon.performClick();
        HomeTestSupport.settle(launcher);
        assertNull(launcher.getOpenFolder());
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameBoostActivity.class.getName(), started.getComponent().getClassName());
    }
}
