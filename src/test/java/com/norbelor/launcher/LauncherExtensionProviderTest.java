package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The extension provider stores the recommended apps of an app feed (table "fr") through its
 * URIs, as RecommendContract names them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherExtensionProviderTest {
    private static final String AUTHORITY = "launcher.samsung.galaxy.s7.edge.s8.theme.extension";

    @Test
    public void insertsQueriesUpdatesAndDeletesRowsOfATable() {
        Robolectric.setupContentProvider(LauncherExtensionProvider.class, AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = Uri.parse("content://" + AUTHORITY + "/fr?notify=false");

        ContentValues values = new ContentValues();
        values.put("pn", "com.example.one");
        values.put("fid", 7L);
        values.put("t", 100L);
        Uri row = resolver.insert(table, values);
        assertNotNull(row);
        values.put("pn", "com.example.two");
        values.put("t", 50L);
        resolver.insert(table, values);

        Cursor c = resolver.query(table, new String[]{"min(t)"}, "fid=7", null, null);
        c.moveToFirst();
        assertEquals(50L, c.getLong(0));
        c.close();

        ContentValues update = new ContentValues();
        update.put("fid", 8L);
        assertEquals(1, resolver.update(table, update, "pn=?", new String[]{"com.example.two"}));
        assertEquals(1, resolver.delete(table, "fid=7", null));

        c = resolver.query(table, new String[]{"pn"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("com.example.two", c.getString(0));
        c.close();
    }
}
