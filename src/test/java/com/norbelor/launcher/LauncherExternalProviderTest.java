package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The external provider of the manifest reports the global theme and takes a theme code; other
 * paths change nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExternalProviderTest {

    @Test
    public void globalThemeAnsweredAndThemeCodeTaken() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String base = "content://launcher.samsung.galaxy.s7.edge.s8.theme.external/";
        Cursor cursor = resolver.query(Uri.parse(base + "globaltheme"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1", cursor.getString(cursor.getColumnIndex("value")));
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("code", "theme-1");
        assertEquals(1, resolver.update(Uri.parse(base + "globaltheme"), values, null, null));
        assertEquals(0, resolver.update(Uri.parse(base + "other"), values, null, null));
    }
}
