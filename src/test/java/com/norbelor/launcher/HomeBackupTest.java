package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BackupHelper;
import unnamed.FavoritesContract;

/**
 * A backup of the desktop taken from the running launcher brings the saved items back after they
 * are lost.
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
        BackupHelper helper = BackupHelper.getInstance(launcher);
        helper.backup();
        assertNotNull(helper.getBackupDate());

        launcher.getContentResolver().delete(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, null);
        assertEquals("", desktop(launcher));
        helper.restore();
        assertEquals(saved, desktop(launcher));
    }
}
