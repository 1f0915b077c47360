package com.norbelor.launcher.iphone.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;

import unnamed.LauncherDbHelper;
import unnamed.UriParams;

/**
 * The desktop's saved items (table favorites) and hidden apps (table apphidelist), kept by
 * LauncherDbHelper. A "notify=false" query parameter on a write keeps observers quiet.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings";
    public static final int VERSION = 2;
    public static final int APPWIDGET_HOST_ID = 1024;
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
    public static final Uri CONTENT_APPWIDGET_RESET_URI = Uri.parse("content://" + AUTHORITY + "/appWidgetReset");

    private LauncherDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new LauncherDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        UriParams args = new UriParams(uri, null, null);
        return TextUtils.isEmpty(args.selection) ? "vnd.android.cursor.dir/" + args.table : "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriParams args = new UriParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        Cursor c = qb.query(dbHelper.getWritableDatabase(), projection, args.selection, args.selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriParams args = new UriParams(uri);
        long rowId = dbHelper.getWritableDatabase().insert(args.table, null, values);
        if (rowId <= 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + args.table), rowId);
        sendNotify(uri);
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriParams args = new UriParams(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(args.table, null, v) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        UriParams args = new UriParams(uri, selection, selectionArgs);
        int count = dbHelper.getWritableDatabase().delete(args.table, args.selection, args.selectionArgs);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriParams args = new UriParams(uri, selection, selectionArgs);
        String step = values.containsKey("increase_column") ? "increase_column" : values.containsKey("decrease_column") ? "decrease_column" : null;
        if (step != null) {
            // Moves the named column of the selected rows by one, as DbManager.shiftScreens asks.
            String column = values.getAsString(step);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String where = TextUtils.isEmpty(args.selection) ? "" : " WHERE " + args.selection;
            Object[] bind = args.selectionArgs == null ? new Object[0] : args.selectionArgs;
            db.execSQL("UPDATE " + args.table + " SET " + column + " = " + column
                    + ("increase_column".equals(step) ? " + 1" : " - 1") + where, bind);
            sendNotify(uri);
            return 1;
        }
        int count = dbHelper.getWritableDatabase().update(args.table, values, args.selection, args.selectionArgs);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Fills a shortcut row of the default layout from its uri, icon and title attributes. An
     * entry without an icon or a title, or with an intent that does not parse, is rejected.
     */
    public static boolean fillShortcutValues(Context context, ContentValues values, TypedArray favAttrs, PackageManager pkgMgr) {
        Resources r = context.getResources();
        int iconResId = favAttrs.getResourceId(8, 0);
        int titleResId = favAttrs.getResourceId(9, 0);
        String uri = favAttrs.getString(17);
        if (iconResId == 0 || titleResId == 0 || uri == null) {
            Log.w("Launcher.LauncherProvider", "Shortcut is missing title, icon or uri");
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            Log.w("Launcher.LauncherProvider", "Shortcut has malformed uri: " + uri);
            return false;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        values.put("intent", intent.toUri(0));
        values.put("title", r.getString(titleResId));
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("iconType", 0);
        values.put("iconPackage", context.getPackageName());
        values.put("iconResource", r.getResourceName(iconResId));
        return true;
    }
}
