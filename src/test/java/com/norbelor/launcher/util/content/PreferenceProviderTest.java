package com.norbelor.launcher.util.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Other processes read and write the launcher's preferences and in-memory variables through the
 * preference provider; each value travels with a "<key>_value_type" (0 int ... 4 string, 5 remove).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceProviderTest {
    private static final String BASE = "content://launcher.samsung.galaxy.s7.edge.s8.theme.content.preference/";

    private static Map<String, String> read(Cursor c) {
        Map<String, String> values = new HashMap<String, String>();
        while (c.moveToNext()) {
            values.put(c.getString(0), c.getString(1));
        }
        c.close();
        return values;
    }

    @Test
    public void writesAndReadsPreferencesAndVariables() {
        Robolectric.setupContentProvider(PreferenceProvider.class,
                "launcher.samsung.galaxy.s7.edge.s8.theme.content.preference");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("count", 3);
        values.put("count_value_type", 0);
        values.put("name", "hola");
        values.put("name_value_type", 4);
        assertEquals(2, resolver.update(Uri.parse(BASE + "preferences/test_prefs"), values, null, null));
        assertEquals(3, context.getSharedPreferences("test_prefs", 0).getInt("count", 0));

        Map<String, String> prefs = read(resolver.query(Uri.parse(BASE + "preferences/test_prefs"), null, null, null, null));
        assertEquals("3", prefs.get("count"));
        assertEquals("hola", prefs.get("name"));

        ContentValues remove = new ContentValues();
        remove.put("name", "");
        remove.put("name_value_type", 5);
        resolver.update(Uri.parse(BASE + "preferences/test_prefs"), remove, null, null);
        assertFalse(context.getSharedPreferences("test_prefs", 0).contains("name"));

        ContentValues variable = new ContentValues();
        variable.put("screen_on", true);
        variable.put("screen_on_value_type", 3);
        resolver.update(Uri.parse(BASE + "variables"), variable, null, null);
        assertEquals("true", read(resolver.query(Uri.parse(BASE + "variables"), null, null, null, null)).get("screen_on"));
    }
}
