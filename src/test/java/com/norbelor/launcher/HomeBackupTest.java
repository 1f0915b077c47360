package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import android.os.Environment;
import android.preference.Preference;
import android.view.View;

import com.norbelor.launcher.support.settings.WorkspaceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppShortcutItem;
import unnamed.BackupHelper;
import unnamed.DeviceFlags2;
import unnamed.FavoritesContract;
import unnamed.ShortcutActions;

/**
 * The launcher's settings, opened from its shortcut action: a new page transition shows on their
 * return, and a backup of the desktop brings the saved items back after they are lost or moved,
 * the running home loading them again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBackupTest {

    private static String desktop(Launcher launcher) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI_NO_NOTIFY,
                new String[] {"title", "container", "itemType"}, null, null, "title");
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append('/').append(c.getInt(1)).append('/').append(c.getInt(2)).append(';');
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void backupThenRestoreTheDesktop() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail", "com.example.maps");
        ComponentName chess = HomeTestSupport.addApp(launcher, "com.example.chess");
        String saved = desktop(launcher);
        assertTrue(saved, saved.contains("mail/"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShortcutActions.handleShortcutAction(launcher, null, "custom_shortcut_action_launcher_settings", null, null);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class, request.intent).setup().get();
        Preference transition = settings.getPreferenceManager().findPreference("pref_home_screen_transformation_type_choice");
        transition.getOnPreferenceChangeListener().onPreferenceChange(transition, "1");
        Shadows.shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, launcher.getWorkspace().getTransformationId());
        DeviceFlags2.setTransformationType(launcher, DeviceFlags2.defaultTransformationType());
        BackupHelper helper = BackupHelper.getInstance(launcher);
        click(settings, "pref_screen_backup_start");
        for (int i = 0; i < 200 && !"v4".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(helper.getBackupDate());
        View icon = HomeTestSupport.viewOf(launcher, chess);
        AppShortcutItem item = (AppShortcutItem) icon.getTag();
        String cell = item.screen + "/" + item.cellX + "/" + item.cellY;
        View page = (View) icon.getParent();
        int[] at = new int[2];
        page.getLocationOnScreen(at);
        HomeTestSupport.drag(launcher, icon, at[0] + page.getWidth() - 2, at[1] + page.getHeight() - 2);
        assertTrue(!cell.equals(item.screen + "/" + item.cellX + "/" + item.cellY));

        launcher.getContentResolver().delete(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, null);
        assertEquals("", desktop(launcher));
        click(settings, "pref_screen_backup_restore");
        for (int i = 0; i < 200 && !settings.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(settings.isFinishing());
        assertEquals(saved, desktop(launcher));
        launcher.onNewIntent(Shadows.shadowOf(settings).getNextStartedActivity());
        HomeTestSupport.settle(launcher);
        item = (AppShortcutItem) HomeTestSupport.viewOf(launcher, chess).getTag();
        assertEquals(cell, item.screen + "/" + item.cellX + "/" + item.cellY);
    }

    @Test
    public void restoreSkipsAnIconWhoseFolderIsGone() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail", "com.example.maps");
        String saved = desktop(launcher);
        // A copy of the mail icon filed in folder 999, which the desktop does not hold.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, "title = 'mail'", null, null);
        assertTrue(c.moveToFirst());
        ContentValues orphan = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, orphan);
        c.close();
        orphan.remove("_id");
        orphan.put("title", "orphan");
        orphan.put("container", 999);
        launcher.getContentResolver().insert(FavoritesContract.CONTENT_URI_NO_NOTIFY, orphan);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(BackupHelper.class, "instance", null);
        ShortcutActions.handleShortcutAction(launcher, null, "custom_shortcut_action_launcher_settings", null, null);
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        click(settings, "pref_screen_backup_start");
        for (int i = 0; i < 200 && !"v4".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(BackupHelper.getInstance(launcher).getBackupDate());

        click(settings, "pref_screen_backup_restore");
        for (int i = 0; i < 200 && !settings.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // The restore ends, and brings back every icon but the one whose folder is gone.
        assertTrue(settings.isFinishing());
        assertEquals(saved, desktop(launcher));
    }

    @Test
    public void backupTurnsOnWhenTheStorageBecomesWritable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        ActivityController<WorkspaceSettingsActivity> controller = Robolectric.buildActivity(WorkspaceSettingsActivity.class).setup();
        Preference start = controller.get().getPreferenceManager().findPreference("pref_screen_backup_start");
        assertFalse(start.isEnabled());
        // The storage is writable again when the user comes back to the settings.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller.pause().resume();
        assertTrue(start.isEnabled());
    }

    private static void click(WorkspaceSettingsActivity settings, String key) {
        Preference preference = settings.getPreferenceManager().findPreference(key);
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        ShadowLooper.idleMainLooper();
    }
}
