/*
 * A ContentProvider that serves two key/value stores: SharedPreferences files under "preferences"
 * paths and an in-memory variables map under "variables" paths. query turns a store into rows of
 * key, value and a numeric type from PrefsFactory. update reads ContentValues in which every value
 * key comes with an integer "<key>_value_type" entry, writes each value by that type, then sends
 * one change notification per written key whose URI carries the key, value and type. insert,
 * bulkInsert and delete throw. The variables map exists only in this provider's memory and is
 * guarded by synchronized methods.
 */
package com.norbelor.launcher.util.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PrefsFactory;
import unnamed.SingleValueCursor;

public class PreferenceProvider extends ContentProvider {
    /**
     * Every row added below follows this column order: key, value, type.
     */
    public static final String[] columns = new String[] {
            "key", "value",
            "type" };
    /**
     * Returned for unmatched URIs, empty file names, missing variables and failures, so callers
     * get zero rows instead of null.
     */
    private static final Cursor emptyCursor = new SingleValueCursor(columns, 0);
    private UriMatcher uriMatcher;
    private Map<String, Object> variables;

    @Override
    public boolean onCreate() {
        // Each store matches with or without a trailing segment; code 1 means preferences and code
        // 2 means variables.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.content.preference",
                "preferences/*", 1);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.content.preference",
                "preferences", 1);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.content.preference",
                "variables/*", 2);
        uriMatcher.addURI("launcher.samsung.galaxy.s7.edge.s8.theme.content.preference",
                "variables", 2);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        if (match == 1) {
            cursor = queryPreferences(uri);
        } else if (match == 2) {
            cursor = queryVariables(uri);
        } else {
            Log.e("Launcher.PreferenceProvider", "invalid uri " + uri);
            cursor = emptyCursor;
        }
        return cursor;
    }

    private Cursor queryPreferences(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() < 1) {
            return emptyCursor;
        }
        String name = null;
        // "preferences" alone reads the default "launcher_preferences" file; "preferences/foo"
        // reads the file named "foo".
        if (paths.size() == 1) {
            name = "launcher_preferences";
        } else {
            name = paths.get(1);
        }
        if (TextUtils.isEmpty(name)) {
            return emptyCursor;
        }
        Cursor cursor = null;
        try {
            Map preferenceMap = getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                    .getAll();
            SingleValueCursor valueCursor = new SingleValueCursor(columns, preferenceMap.size());
            Iterator entries = preferenceMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Null values and values PrefsFactory types as -1 get no row, so the cursor can
                // hold fewer rows than the map has entries.
                if (value != null) {
                    int valueType = PrefsFactory.getValueType(value);
                    if (valueType != -1) {
                        valueCursor.addRow(new Object[] { key, value,
                                Integer.valueOf(valueType) });
                    }
                }
            }
            return valueCursor;
        } catch (Exception e) {
            Log.e("Launcher.PreferenceProvider", "error query preference ", e);
            cursor = emptyCursor;
        }
        return cursor;
    }

    /**
     * Synchronized with updateVariables so the map is never iterated while it is being changed;
     * before the first update the map is null and no rows are returned.
     */
    private synchronized Cursor queryVariables(Uri uri) {
        Cursor cursor = null;
        if (variables == null) {
            return emptyCursor;
        }
        try {
            SingleValueCursor valueCursor = new SingleValueCursor(columns, variables.size());
            Iterator entries = variables.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    int valueType = PrefsFactory.getValueType(value);
                    if (valueType != -1) {
                        valueCursor.addRow(new Object[] { key, value,
                                Integer.valueOf(valueType) });
                    }
                }
            }
            return valueCursor;
        } catch (Exception e) {
            Log.e("Launcher.PreferenceProvider", "error query variables ", e);
            cursor = emptyCursor;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
        case 1:
            return "vnd.android.cursor.dir/preferences";
        case 2:
            return "vnd.android.cursor.dir/variables";
        }
        // Unmatched URIs yield an empty string rather than null.
        return "";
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
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int result = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            result = updatePreferences(uri, values);
            break;
        case 2:
            result = updateVariables(uri, values);
            break;
        default:
            // Unmatched URIs are logged and report zero rows changed.
            Log.e("Launcher.PreferenceProvider", "invalid uri " + uri);
        }
        return result;
    }

    private int updatePreferences(Uri uri, ContentValues values) {
        int count = 0;
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() < 1) {
            return 0;
        }
        String name = null;
        if (paths.size() == 1) {
            name = "launcher_preferences";
        } else {
            name = paths.get(1);
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // Mode 0 is MODE_PRIVATE, the same mode queryPreferences uses.
        SharedPreferences preferences = getContext().getSharedPreferences(name,
                0);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        Set<Map.Entry<String, Object>> valueSet = values.valueSet();
        Set<Uri> changeSet = new HashSet<Uri>();
        Iterator iterator = valueSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            // Each value comes with a companion "<key>_value_type" entry describing its type.
            if (!key.endsWith("_value_type")) {
                // Every non-type key needs its integer companion; if it is missing, unboxing the
                // null result throws and nothing is committed.
                int valueType = values.getAsInteger(key
                        + "_value_type").intValue();
                String value = null;
                // Types: 0 int, 1 float, 2 long, 3 boolean, 4 string, 5 remove the key; the text
                // form kept in value goes into the change URI.
                switch (valueType) {
                case 0:
                    int intValue = values.getAsInteger(key).intValue();
                    value = Integer.toString(intValue);
                    preferenceEditor.putInt(key, intValue);
                    break;
                case 1:
                    float floatValue = values.getAsFloat(key).floatValue();
                    value = Float.toString(floatValue);
                    preferenceEditor.putFloat(key, floatValue);
                    break;
                case 2:
                    long longValue = values.getAsLong(key).longValue();
                    value = Long.toString(longValue);
                    preferenceEditor.putLong(key, longValue);
                    break;
                case 3:
                    Boolean boolValue = values.getAsBoolean(key);
                    value = Boolean.toString(boolValue.booleanValue());
                    preferenceEditor.putBoolean(key, boolValue.booleanValue());
                    break;
                case 4:
                    value = values.getAsString(key);
                    preferenceEditor.putString(key, value);
                    break;
                case 5:
                    value = "null";
                    preferenceEditor.remove(key);
                    break;
                default:
                    // An unrecognised type skips the key entirely: it is not written, counted or
                    // notified.
                    continue;
                }
                count++;
                // Example: key "grid" with int 4 and type 0 on the request URI ".../preferences"
                // gives ".../preferences/grid/4/0", so observers can read the change without
                // querying.
                Uri valueUri = uri.buildUpon().appendPath(key)
                        .appendPath(value).appendPath(Integer.toString(valueType))
                        .build();
                changeSet.add(valueUri);
            }
        }
        // Written synchronously before notifying, so an observer that queries on notification sees
        // the new values.
        preferenceEditor.commit();

        // The set holds one URI per written key, since each URI carries its own key segment.
        Iterator changes = changeSet.iterator();
        while (changes.hasNext()) {
            Uri changedUri = (Uri) changes.next();
            getContext().getContentResolver().notifyChange(changedUri, null);
        }

        return count;
    }

    private synchronized int updateVariables(Uri uri, ContentValues values) {
        // Created on the first update; until then queryVariables returns the empty cursor.
        if (variables == null) {
            variables = new HashMap<String, Object>();
        }
        Set<Map.Entry<String, Object>> valueSet = values.valueSet();
        Set<Uri> changeSet = new HashSet<Uri>();
        Iterator iterator = valueSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            if (!key.endsWith("_value_type")) {
                // The raw value is read before conversion and only used for the change URI, with
                // "null" when absent, for example for a type 5 removal.
                Object originValue = values.get(key);
                int valueType = values.getAsInteger(key
                        + "_value_type").intValue();
                // An unrecognised type writes nothing here but, unlike updatePreferences, still
                // adds a change URI and counts toward the result.
                switch (valueType) {
                case 0:
                    variables.put(key, values.getAsInteger(key));
                    break;
                case 1:
                    variables.put(key, values.getAsFloat(key));
                    break;
                case 2:
                    variables.put(key, values.getAsLong(key));
                    break;
                case 3:
                    variables.put(key, values.getAsBoolean(key));
                    break;
                case 4:
                    variables.put(key, values.getAsString(key));
                    break;
                case 5:
                    variables.remove(key);
                    break;
                }
                String value = null;
                if (originValue == null) {
                    value = "null";
                } else {
                    value = originValue.toString();
                }
                Uri valueUri = uri.buildUpon().appendPath(key)
                        .appendPath(value).appendPath(Integer.toString(valueType))
                        .build();
                changeSet.add(valueUri);
            }
        }
        Iterator changes = changeSet.iterator();
        while (changes.hasNext()) {
            Uri changedUri = (Uri) changes.next();
            getContext().getContentResolver().notifyChange(changedUri, null);
        }

        // Equals the number of non-type keys in the request, because each change URI carries a
        // different key.
        return changeSet.size();
    }
}
