package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import android.os.Environment;
import android.preference.Preference;

import com.norbelor.launcher.support.settings.WorkspaceSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BackupHelper;
import unnamed.FavoritesContract;

/**
 * A backup of the desktop taken from the launcher's settings brings the saved items back after
 * they are lost.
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
        String saved = desktop(launcher);
        assertTrue(saved, saved.contains("mail/"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WorkspaceSettingsActivity settings = Robolectric.buildActivity(WorkspaceSettingsActivity.class).setup().get();
        BackupHelper helper = BackupHelper.getInstance(launcher);
        click(settings, "pref_screen_backup_start");
        for (int i = 0; i < 200 && !"v4".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(helper.getBackupDate());

        launcher.getContentResolver().delete(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, null);
        assertEquals("", desktop(launcher));
        click(settings, "pref_screen_backup_restore");
        for (int i = 0; i < 200 && !settings.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(settings.isFinishing());
        assertEquals(saved, desktop(launcher));
    }

    private static void click(WorkspaceSettingsActivity settings, String key) {
        Preference preference = settings.getPreferenceManager().findPreference(key);
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        ShadowLooper.idleMainLooper();
    }
}
