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

import unnamed.GestureType;

/**
 * The settings provider of the manifest answers the home screen's double-tap action and takes a
 * new one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsProviderTest {

    @Test
    public void doubleTapActionReadAndWritten() {
        App app = (App) RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.settings/"
                + GestureType.DOUBLE_CLICK.getKey(app));
        Cursor c = resolver.query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        c.close();

        ContentValues values = new ContentValues();
        values.put("value", "1,com.example.mail,Mail");
        assertEquals(1, resolver.update(uri, values, null, null));
        c = resolver.query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("1,com.example.mail,Mail", c.getString(0));
        c.close();
    }
}
