/*
 * Exposes a single "globaltheme" endpoint on a fixed authority to other apps, matching both the
 * bare path and any one segment beneath it. A query always answers with a one-row cursor holding
 * "1". An update that carries a "code" value clears the theme caches and loads a cover for that
 * code, giving the loader a main-thread handler. Insert, bulkInsert and delete throw
 * UnsupportedOperationException.
 */
package com.norbelor.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import unnamed.SingleValueCursor;
import unnamed.ThemeApplier;
import unnamed.ThemeCoverCache;

public class LauncherExternalProvider extends ContentProvider {
    private UriMatcher uriMatcher;
    /**
     * Bound to the main looper when the provider is constructed, so the cover loader can post work
     * to the main thread even though provider calls arrive on binder threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.external", "globaltheme", 1);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.external", "globaltheme/*", 1);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // URIs that do not match get an empty string rather than null.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.item/globaltheme";
        }
        return "";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) == 1) {
            return queryGlobalTheme(uri);
        } else {
            Log.e("Launcher.LauncherExternalProvider", "invalid uri " + uri);
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause,
                      String[] whereArgs) {
        int count = 0;
        switch(uriMatcher.match(uri)) {
            case 1:
                count = applyThemeCode(uri, values);
                break;
            default:
                Log.e("Launcher.LauncherExternalProvider", "invalid uri " + uri);
                break;
        }
        return count;
    }

    private Cursor queryGlobalTheme(Uri uri) {
        // Ignores the URI, so any matching path, with or without a trailing segment, reads "1".
        return createSingleValueCursor("1");
    }

    private int applyThemeCode(Uri uri, ContentValues values) {
        // Without a "code" key nothing is changed, yet the method still reports one updated row.
        if (values != null && values.containsKey("code")) {
            ThemeApplier.clearThemeCaches(getContext());
            ThemeCoverCache.loadCover(getContext(), values.getAsString("code"), mainHandler);
        }
        return 1;
    }

    public Cursor createSingleValueCursor(String value) {
        SingleValueCursor mc = new SingleValueCursor(new String[] {"value"}, 1);
        mc.setValues(new String[] {value});
        return mc;
    }
}
