package com.telmerex.flocker.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LockscreenProviderTest {
    private static final String BASE = "content://launcher.samsung.galaxy.s7.edge.s8.theme/";

    private ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void insertedRowIsQueriedBackThroughItsUri() {
        Uri settings = Uri.parse(BASE + "settings");
        ContentValues values = new ContentValues();
        values.put("name", "lock_sound");
        values.put("value", "1");
        assertNotNull(resolver().insert(settings, values));

        Cursor cursor = resolver().query(settings, new String[] {"value"}, "name=?", new String[] {"lock_sound"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("1", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void seededCategoriesAreReadAndUnknownUriGivesAnEmptyCursor() {
        Cursor categories = resolver().query(Uri.parse(BASE + "diy_categorys"), null, null, null, null);
        assertTrue(categories.getCount() > 0);
        categories.close();

        Cursor unknown = resolver().query(Uri.parse(BASE + "nothing"), null, null, null, null);
        assertEquals(0, unknown.getCount());
        unknown.close();
    }

    @Test
    public void feedbackBulkInsertUpdatesRowsWithTheSameMessageId() {
        Uri feedback = Uri.parse(BASE + "feedback");
        ContentValues first = new ContentValues();
        first.put("msg_id", "7");
        first.put("content", "a");
        ContentValues second = new ContentValues();
        second.put("msg_id", "7");
        second.put("content", "b");
        assertEquals(2, resolver().bulkInsert(feedback, new ContentValues[] {first, second}));

        Cursor cursor = resolver().query(feedback, new String[] {"content"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("b", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void notificationsComeBackNewestFirstAtMostThreePerPackage() {
        Uri notification = Uri.parse(BASE + "notification");
        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            values.put("n_id", i);
            values.put("package_name", "com.example.mail");
            values.put("title", "mail " + i);
            values.put("_text", "text " + i);
            values.put("_when", 1000L + i);
            assertNotNull(resolver().insert(notification, values));
        }

        Bundle result = resolver().call(notification, "getNotificationNumber", null, null);
        ArrayList<ContentValues> list = result.getParcelableArrayList("extra_param_1");
        assertEquals(3, list.size());
        assertEquals("mail 3", list.get(0).getAsString("title"));
    }

    @Test
    public void settingsBulkInsertRemovesTheSettingsGivenWithoutAValue() {
        Uri settings = Uri.parse(BASE + "settings");
        ContentValues sound = new ContentValues();
        sound.put("name", "lock_sound");
        sound.put("value", "1");
        ContentValues vibrate = new ContentValues();
        vibrate.put("name", "lock_vibrate");
        vibrate.put("value", "1");
        assertEquals(2, resolver().bulkInsert(settings, new ContentValues[] {sound, vibrate}));

        ContentValues remove = new ContentValues();
        remove.put("name", "lock_sound");
        assertEquals(1, resolver().bulkInsert(settings, new ContentValues[] {remove}));

        Cursor cursor = resolver().query(settings, new String[] {"name"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("lock_vibrate", cursor.getString(0));
        cursor.close();
    }
}
