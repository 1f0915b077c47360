package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;
import com.norbelor.launcher.features.gameboost.GameBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.FolderItem;

/**
 * A tap on the game boost folder (item type 8) opens game boost instead of the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherGameBoostFolderTest {

    @Test
    public void gameBoostFolderOpensGameBoost() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail", "com.example.chess");
        UserFolderIcon icon = null;
        for (View view : HomeTestSupport.itemViews(launcher)) {
            if (view instanceof UserFolderIcon) {
                icon = (UserFolderIcon) view;
            }
        }
        assertNotNull(icon);
        ((FolderItem) icon.getTag()).itemType = 8;
        icon.performClick();
        HomeTestSupport.settle(launcher);
        assertNull(launcher.getOpenFolder());
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameBoostActivity.class.getName(), started.getComponent().getClassName());
    }
}
