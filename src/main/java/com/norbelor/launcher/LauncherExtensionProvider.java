/*
 * Offers generic create, read, update and delete access to the DbHelper database. Each call turns
 * its URI, plus any selection, into a UriParams, whose table names the SQLite table to use.
 * Insert, bulkInsert, delete and update notify observers of the URI after a change, unless the URI
 * carries a "notify" query parameter other than "true". onCreate must run first, because every
 * operation uses the helper it creates.
 */
package com.norbelor.launcher;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.DbHelper;
import unnamed.UriParams;

public class LauncherExtensionProvider extends ContentProvider {
    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = createDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriParams uriParams = new UriParams(uri, null, null);
        // An empty selection gives the directory type and a non-empty one gives the item type; for
        // a URI that yields table "t" and no selection, the result is CURSOR_DIR_BASE_TYPE + "/t".
        return TextUtils.isEmpty(uriParams.selection)
                ? ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + uriParams.table : ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + uriParams.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriParams uriParams = new UriParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(uriParams.table);
        Cursor c = qb.query(dbHelper.getWritableDatabase(), projection, uriParams.selection,
                uriParams.selectionArgs, null, null, sortOrder);
        // Ties the cursor to the URI, so the notifyChange calls made by writes to it reach
        // observers of this cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri uriRet = null;
        UriParams uriParams = new UriParams(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(uriParams.table, null, initialValues);
        // Only a positive row id counts as success; on failure insert returns null and sends no
        // notification.
        if (rowId > 0) {
            uriRet = ContentUris.withAppendedId(uri, rowId);
            notifyUriChanged(uriRet);
        }
        return uriRet;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int ret = 0;
        final UriParams uriParams = new UriParams(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows go into one transaction. If any insert fails, the early return skips
        // setTransactionSuccessful, so endTransaction rolls back every row and the method returns
        // 0 without notifying; with three values and a failing second one, none are kept.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                long rowId = db.insert(uriParams.table, null, value);
                if (rowId < 0)
                    return ret;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyUriChanged(uri);
        // The reported count is simply the array length; an empty array commits nothing, still
        // notifies and returns 0.
        ret = values.length;
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        try {
            final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = db.delete(uriParams.table, uriParams.selection, uriParams.selectionArgs);
            if (ret > 0) {
                notifyUriChanged(uri);
            }
        } catch (Exception ignored){
            ret = 0;
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int ret = 0;
        try {
            final UriParams uriParams = new UriParams(uri, selection, selectionArgs);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ret = db.update(uriParams.table, values, uriParams.selection, uriParams.selectionArgs);
            if (ret > 0) {
                notifyUriChanged(uri);
            }
        }catch(Exception ignored){
            // Failures are reported as zero rows updated, so no notification is sent.
            ret = 0;
        }
        return ret;
    }

    private void notifyUriChanged(Uri uri) {
        // A missing parameter or "true" sends the notification; "false" or any other value
        // suppresses it.
        final String param = uri.getQueryParameter("notify");
        if (param == null || "true".equals(param))
            getContext().getContentResolver().notifyChange(uri, null);
    }

    public static DbHelper createDbHelper(Context context) {
        return new DbHelper(context);
    }
}
