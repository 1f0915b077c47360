/*
 * Lets other callers read and set the launcher's double-click gesture through the content provider
 * interface. A request applies only when the table parsed from the URI equals the double-click
 * gesture key. A query then returns the current gesture as a single value. An update parses the
 * "value" entry into an action and stores it. All other operations do nothing and return null or
 * 0.
 */
package com.norbelor.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.GestureType;
import unnamed.LauncherPrefs;
import unnamed.ShortcutAction;
import unnamed.SingleValueCursor2;
import unnamed.UriParams;

public class LauncherSettingsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
            // Any other table, or any exception, makes the query return null.
            if (GestureType.DOUBLE_CLICK.getKey(getContext()).equals(uriParams.table)) {
                String value = LauncherPrefs.getDoubleClickGesture(getContext()).toString();
                return new SingleValueCursor2(value);
            }
        } catch (Exception ignored){ }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret = 0;
        try {
            final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
            if (GestureType.DOUBLE_CLICK.getKey(getContext()).equals(uriParams.table)) {
                // Null values make getAsString throw, which the catch turns into 0.
                ShortcutAction action = ShortcutAction.parse(getContext(), GestureType.DOUBLE_CLICK, values.getAsString("value"));
                // Only a parsed, non-null action is saved, so the result is 1 on success and 0
                // when the text does not parse.
                if (action != null) {
                    LauncherPrefs.setGesture(getContext(), action);
                    ret++;
                }
            }
        }catch(Exception ignored){ }
        return ret;
    }
}
