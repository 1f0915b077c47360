/*
 * Serves a set of SQLite tables through one content authority. A UriMatcher turns each path into a
 * code that is also an index into TABLE_NAMES. query, insert, update and delete then run against
 * the DiyDbHelper database under that table name. bulkInsert has special paths: feedback rows are
 * upserted by msg_id, settings rows are inserted or deleted by name, and smsTempTable rows are
 * replaced. Inserting a notification trims its group to the newest 15 rows. call() exposes a
 * column increment and a notification list that keeps at most three per package.
 */
package com.telmerex.flocker.common.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DiyDbHelper;
import unnamed.DirCreateThread;
import unnamed.LockerApp;
import unnamed.LockerUtils;
import unnamed.Logger2;
import unnamed.PackageHelper;
import unnamed.SettingsUris;
import unnamed.UriUtils;

public final class LockscreenProvider extends ContentProvider {
    /**
     * NO_MATCH makes any URI that is not registered match as -1, which matchUri then rejects.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The position of each name must equal the match code registered below, because every method
     * indexes this array by that code. The last entry is schema-qualified and is reached through
     * the path "notification".
     */
    private static final String[] TABLE_NAMES = new String[] {
        "diy_categorys",
        "diy_fonts",
        "app",
        "feedback",
        "element",
        "settings",
        "statistic",
        "smsTempTable",
        "memory_db.notification",
    };

    static {
        // All paths share one authority. Adding a table means registering the next code here and
        // appending its name at the same index in TABLE_NAMES.
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "diy_categorys", 0);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "diy_fonts", 1);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "app", 2);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "feedback", 3);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "element", 4);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "settings", 5);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "statistic", 6);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "smsTempTable", 7);
        URI_MATCHER.addURI("launcher.samsung.galaxy.s7.edge.s8.theme", "notification", 8);
    }

    /**
     * Created in onCreate; every read and write in this provider opens its database through it.
     */
    private DiyDbHelper dbHelper;

    private DirCreateThread syncThread;

    /**
     * Lets outside code replace the thread held by a provider instance; it returns the same thread
     * it was given.
     */
    public static DirCreateThread setSyncThread(LockscreenProvider p, DirCreateThread t) {
        p.syncThread = t;
        return t;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DiyDbHelper(getContext());
        // getNotifications reads LockerApp.appContext for the package manager, so it is filled
        // from the provider's context when it is still unset.
        if (LockerApp.appContext == null) {
            Log.d("FL.Database", "SyncScenes onCreate OpenDatabaseHelper, FLockerApp.sInstance is null"
                    + ", set it's context.");
            LockerApp.appContext = getContext().getApplicationContext();
        }
        // Starts the thread only when none was set before, so one instance never starts it twice.
        if (syncThread == null) {
            syncThread = new DirCreateThread(this);
            syncThread.start();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final int type = matchUri(uri);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // An unknown URI or a missing database does not give null; the else branch returns an
        // empty cursor with the caller's columns, or a single "_id" column.
        if (db != null && type >= 0) {
            // matchUri allows codes up to twice the table count, so this check keeps the array
            // index in range; past it the cursor stays null.
            if (type < TABLE_NAMES.length) {
                try {
                    if (LockerUtils.debugEnabled) {
                        Log.d("FL.Database", "Query: [" + TABLE_NAMES[type] + "]");
                    }
                    cursor = db.query(TABLE_NAMES[type], projection, selection, selectionArgs, null,
                            null, sortOrder);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("FL.Database", "select from " + TABLE_NAMES[type] + " where " + selection + " "
                            + selectionArgs + " failed: ", ex);
                }
            }
            if (cursor != null) {
                // Ties the cursor to the request URI, so the notifyChange calls in insert, delete
                // and bulkInsert refresh open cursors.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } else {
            if (projection == null) {
                projection = new String[] {"_id"};
            }
            cursor = new MatrixCursor(projection, 1);
        }

        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;		
        
        // An empty array returns 0 without touching the database.
        if (values.length > 0) {
        	final int type = matchUri(uri);
            
            if (type >= 0) {
            	if (LockerUtils.debugEnabled) {
            		Logger2.debug("FL.Database", "bulk insert into " + TABLE_NAMES[type]);
            	}
                switch (type) {
                    // Feedback: each row updates the record with the same msg_id, or is inserted
                    // when no record matched; both cases count. For example, three rows with two
                    // updates and one insert give 3.
                    case 3:
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        try {
                            db.beginTransaction();
                            for (ContentValues val : values) {
                                // try to update the feedback message
                                int updated = db.update("feedback", val, "msg_id =?",
                                        new String[] { String.valueOf(val.get("msg_id")) });
                                if (updated <= 0) {
                                    // insert the feedback message if there is no message record
                                    long id = db.insert("feedback", "_id", val);
                                    if (id > 0) {
                                        result++;
                                    }
                                } else {
                                    result++;
                                }
                                // Lets other threads use the database between rows while the
                                // transaction stays open.
                                db.yieldIfContendedSafely();
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            Log.d("FL.Database", "bulkInsert " + TABLE_NAMES[type] + " failed: ", e);
                            result = 0;
                        } finally {
                            db.endTransaction();
                        }
                        if (result > 0) {
                            getContext().getContentResolver().notifyChange(uri, null);
                        }
                        break;

                    // Settings: a row with "value" goes through this provider's insert, so the
                    // update-on-failure keys apply. A row without one deletes the setting matching
                    // its "name".
                    case 5:
                        ContentResolver cr = getContext().getContentResolver();
                        for (ContentValues val : values) {
                            if (val.containsKey("value")) { // insert
                                if (insert(uri, val) != null) {
                                    result++;
                                    // Each inserted setting also notifies its own URI, the
                                    // settings URI plus the setting name, before the one
                                    // notification for the whole table.
                                    cr.notifyChange(Uri.withAppendedPath(uri, val.getAsString("name")), null);
                                }
                            } else { // delete
                                int deleted = delete(uri, "name=?",
                                        new String[] { val.getAsString("name") });
                                if (deleted > 0) {
                                    result++;
                                }
                            }
                        }

                        if (result > 0) {
                            cr.notifyChange(uri, null);
                        }
                        break;

                    // smsTempTable: a conflicting row replaces the stored one, and the whole batch
                    // runs in one transaction.
                    case 7:
                        SQLiteDatabase smsTempDb = null;
                        try {
                            smsTempDb = dbHelper.getWritableDatabase();
                            smsTempDb.beginTransaction();
                            for (final ContentValues val : values) {
                                smsTempDb.insertWithOnConflict("smsTempTable", null, val,
                                        SQLiteDatabase.CONFLICT_REPLACE);
                                smsTempDb.yieldIfContendedSafely();
                            }
                            smsTempDb.setTransactionSuccessful();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // This break leaves the switch with result still 0, but only after the
                            // finally block has ended and rolled back the transaction.
                            break;
                        } finally {
                            if (smsTempDb != null) {
                                smsTempDb.endTransaction();
                            }
                        }

                        // A successful batch reports 1 whatever the number of rows; no change
                        // notification is sent for this table.
                        result = 1;
                        break;

                    default:
                        // Other tables use ContentProvider's default, which calls insert once per
                        // row and returns the count of non-null results.
                        result = super.bulkInsert(uri, values);
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int type = matchUri(uri);
        Uri uriAfterInsert = null;
        if (type >= 0 && type < TABLE_NAMES.length) {
        	// The table name from UriUtils is used only to detect notification rows; the write
        	// itself uses TABLE_NAMES.
        	final String tableName = UriUtils.getTableName(uri);
        	final SQLiteDatabase db = dbHelper.getWritableDatabase();

            boolean updateOnInsertFailure = false;
            String rowKeyName = null;
            String rowKeyValue = null;
            // These control keys are removed so they are not written as columns. The column named
            // by the key stays in the row. For example, key "name" with name "lock" makes a failed
            // insert update the row where name = 'lock'.
            if (values.containsKey("update_on_insert_failure")) {
                updateOnInsertFailure = values.getAsBoolean("update_on_insert_failure");
                values.remove("update_on_insert_failure");
                rowKeyName = values.getAsString("update_on_insert_failure_key");
                rowKeyValue = values.getAsString(rowKeyName);
                values.remove("update_on_insert_failure_key");
                if (LockerUtils.debugEnabled) {
                    Logger2.debug("FL.Database", "Update the row [" + rowKeyName + "=" + rowKeyValue
                            + "] if insert fails");
                }
            }
            if (db != null) {
	            try {
	            	// "app_identity" is removed from the values before the insert, so it is never
	            	// written to the table.
	            	if (values.containsKey("app_identity")) {
	            		values.remove("app_identity");
	            	}
					// SQLiteDatabase.insert returns -1 rather than throwing on a constraint
					// failure, so the update fallback below runs for both -1 and a thrown
					// exception.
					long id = db.insert(TABLE_NAMES[type], "_id", values);
					if (id > 0) {
                        if (tableName.contains("notification")) {
                            // Notification rows get a content ID URI, are trimmed within their
                            // group, and notify observers. Other tables only get the new ID
                            // appended, with no notification.
                            uriAfterInsert = ContentUris.withAppendedId(uri, id);
                            String pkgName = values.getAsString("package_name");
                            String title = values.getAsString("title");
                            String notificationID = values.getAsString("n_id");
                            String contactId = values.getAsString("contact_id");
                            trimNotifications(db, pkgName, title, notificationID, contactId, null);
                            if(LockerUtils.debugEnabled) {
                                Logger2.debug("FL.Database", "Zero:" +values.getAsString("_text"));
                            }
                            getContext().getContentResolver().notifyChange(uriAfterInsert, null);

                        } else {
                            uriAfterInsert = uri.buildUpon().appendPath(String.valueOf(id)).build();
                        }
                        return uriAfterInsert;
                    }
				} catch (Exception e) {
                    // The warning is skipped when the caller asked for the update fallback, since
                    // a failed insert is then expected.
                    if (!updateOnInsertFailure) {
                        Logger2.warn("FL.Database", "insert into " + TABLE_NAMES[type] + " failed: " + e);
                    }
				}
                // The fallback needs both the key column name and its value in the row; otherwise
                // the method returns null.
                if (updateOnInsertFailure && !TextUtils.isEmpty(rowKeyName) && !TextUtils.isEmpty(rowKeyValue)) {
                    if (LockerUtils.debugEnabled) {
                        Logger2.debug("FL.Database", "Update the row [" + rowKeyName + "=" + rowKeyValue
                                + "] as insert failed");
                    }
                    try {
                        long id = db.update(TABLE_NAMES[type], values, rowKeyName + "=?",
                                new String[] { rowKeyValue });
                        if (id > 0) {
                            // On success the returned URI ends with the key value rather than a
                            // row ID.
                            uriAfterInsert = uri.buildUpon().appendPath(rowKeyValue).build();
                        }
                    } catch (Exception e) {
                        Logger2.debug("FL.Database", "update " + TABLE_NAMES[type] + " failed: " + e);
                    }
                }

            }
        }
        // Null means the URI did not match, or both the insert and any update failed.
        return uriAfterInsert;
    }

    /**
     * Deletes older notifications in the new row's group, keeping the 15 with the latest _when.
     * The group column depends on the package. One messaging package on API 18 and above groups by
     * n_id. Several messaging packages, and that one below API 18, group by title. All others
     * group by contact_id.
     */
    private void trimNotifications(SQLiteDatabase db, String packageName, String title, String NotificationID, String contactId, String ticker_text) {
        String SQL = null;
        String[] Args = null;
        if ("com.tencent.mm".equals(packageName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SQL = " DELETE FROM memory_db.notification"
                    +" WHERE package_name=? AND n_id=? AND _id NOT IN( SELECT _id FROM memory_db.notification WHERE package_name=? AND n_id=? ORDER BY _when DESC LIMIT 15)";
            // Each group value is bound twice, once for the outer DELETE and once for the
            // subquery. A null value matches no row in SQL, so nothing is trimmed then.
            Args = new String[]{packageName, NotificationID, packageName, NotificationID};
        } else if("com.whatsapp".equals(packageName) || "com.viber.voip".equals(packageName)
                || "org.telegram.messenger".equals(packageName) || "com.tencent.mm".equals(packageName)){
            SQL = " DELETE FROM memory_db.notification"
                +" WHERE package_name=? AND title=? AND _id NOT IN( SELECT _id FROM memory_db.notification WHERE package_name=? AND title=? ORDER BY _when DESC LIMIT 15)";
            Args = new String[]{packageName, title, packageName, title};
        } else {
            SQL = " DELETE FROM memory_db.notification"
                    +" WHERE package_name=? AND contact_id=? AND _id NOT IN( SELECT _id FROM memory_db.notification WHERE package_name=? AND contact_id=? ORDER BY _when DESC LIMIT 15)";
            Args = new String[]{packageName, contactId, packageName, contactId};
        }
        try {
            db.execSQL(SQL, Args);
            // changes() must be read straight after the DELETE on the same connection; here its
            // count only gates a debug message.
            int count = countChanges(db);
            if (count > 0 && LockerUtils.debugEnabled) {
                Logger2.debug("FL.Core", "Removing stale actions/contentIntents...");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Cursor mCursor = null;
        try {
            // This scan only produces output when debug logging is on, when it logs each row's
            // ticker_text.
            mCursor = db.query("memory_db.notification", null, null, null, null, null, null);
            if (mCursor != null && mCursor.getCount() != 0 && mCursor.moveToFirst()) {
                do{
                    if (LockerUtils.debugEnabled) {
                        String ticker = mCursor.getString(mCursor.getColumnIndex("ticker_text"));
                        Logger2.info("FL.Core", "Number of notifications in database: " + ticker);
                    }
                } while (mCursor.moveToNext());
            }
        } catch (Throwable t) {
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Returns the row count of the most recent INSERT, UPDATE or DELETE on this connection, or 0
     * if the query fails.
     */
    private int countChanges(SQLiteDatabase db){
        int count = 0;
        Cursor ca = null;
        try {
            ca = db.rawQuery("SELECT changes() AS affected_row_count", null);
            if (ca.moveToFirst()) {
                count = ca.getInt(0);
            }
        } catch (Throwable t) {
        } finally {
            if (ca != null) {
                ca.close();
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        final int type = matchUri(uri);
        if (type >= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && type < TABLE_NAMES.length) {
            	try {
            	    int deleted = db.delete(TABLE_NAMES[type], selection, selectionArgs);
            	    // Only the notification table notifies observers on delete; the other tables
            	    // change silently.
            	    if(type == 8){ //notification
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
            	    ret = deleted;
				} catch (Exception e) {
				    e.printStackTrace();
				    Logger2.debug("FL.Database", "delete from " + TABLE_NAMES[type] + " where " + selection
				            + " " + selectionArgs + " failed: " + e);
				}
            }
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        final int type = matchUri(uri);
        if (type >= 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && type < TABLE_NAMES.length) {
            	try {
            	    // No change notification is sent after an update, so observers of these URIs
            	    // are not told about it.
            	    ret = db.update(TABLE_NAMES[type], values, selection, selectionArgs);
				} catch (Exception e) {
				    e.printStackTrace();
				    Logger2.debug("FL.Database", "update " + TABLE_NAMES[type] + " where " + selection + " "
				            + selectionArgs + " failed: " + e);
				}
            }
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if(LockerUtils.debugEnabled){
            Logger2.debug("FL.Database","Zero Calling provider function: " + method);
        }
        // Only "increase" and "getNotificationNumber" produce a Bundle; the two setting names and
        // any other method return null.
        if ("increase".equals(method)) {
            Bundle result = new Bundle();
            result.putBoolean("result", increaseColumn(extras));
            return result;
        } else if ("getSetting".equals(method)) {

        } else if ("putSetting".equals(method)) {

        } else if ("getNotificationNumber".equals(method)) {
            return getNotifications();
        }
        return null;
    }

    private boolean increaseColumn(Bundle extras) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String table = extras.getString("table");
            String field = extras.getString("field");
            // only plain identifiers may be spliced into the statement
            if (!isSqlIdentifier(table) || !isSqlIdentifier(field)) {
                return false;
            }
            // There is no WHERE clause, so every row changes. For example, table "statistic",
            // field "count" and increment 2 give "UPDATE statistic SET count=count+2". A missing
            // increment reads as 0.
            db.execSQL("UPDATE " + table + " SET " + field + "=" + field + "+" + extras.getInt("increment"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("FL.Database", "Excution of method increase failed" + e);
            return false;
        }
    }

    private static boolean isSqlIdentifier(String name) {
        // A name must start with a letter or underscore and may then hold letters, digits,
        // underscores and dots; "memory_db.notification" passes, "a;b" and null fail.
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    /**
     * return the match code of the given URI
     * 
     * @param uri
     *            the target URI
     * 
     * @return
     *           return -1 if invalid,
     *           otherwise return the match code.
     */
    private int matchUri(Uri uri) {
        try {
            int type = URI_MATCHER.match(uri);
            // The accepted range is 0 to 17, twice the table count, but only codes 0 to 8 are
            // registered.
            if (type >= 0 && type < TABLE_NAMES.length * 2) {
                return type;
            }
            if (LockerUtils.debugEnabled) {
                Logger2.warn("FL.Core", "Unknown URI: " + uri);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            Logger2.errorWithCause("FL.Core", "validateUrl failed", tr);
        }
        return -1;
    }

    private Bundle getNotifications() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Rows come newest first, so the first row seen for each package is its latest
            // notification.
            cursor = db.query("memory_db.notification", null, null, null, null, null, "_when DESC");

            // The capacity is the total row count, the most this list can ever hold.
            ArrayList<ContentValues> clone = new ArrayList<ContentValues>(cursor.getCount());
            ArrayList<String> idList = new ArrayList<String>();
            HashMap<String,List<ContentValues>> hm = new HashMap<String, List<ContentValues>>();
            cursor.moveToFirst();
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()){
                do {
                    List<ContentValues> ls;
                    String package_name = cursor.getString(cursor.getColumnIndex("package_name"));
                    // idList keeps packages in first-seen order, which is newest-notification
                    // order; hm keeps that package's rows in the same order.
                    if(idList.contains(package_name)){
                        ls = hm.get(package_name);
                    } else{
                        ls = new ArrayList<ContentValues>();
                        idList.add(package_name);
                        hm.put(package_name,ls);
                    }

                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    // An empty title is replaced with the app label that the package manager gives
                    // for the package.
                    if (TextUtils.isEmpty(title)) {
                        title = LockerApp.appContext.getPackageManager()
                                .getApplicationLabel(PackageHelper.getAppInfo(package_name)).toString();
                    }

                    ContentValues item = new ContentValues();

                    item.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    item.put("n_id", cursor.getInt(cursor.getColumnIndex("n_id")));
                    item.put("icon", cursor.getInt(cursor.getColumnIndex("icon")));
                    item.put("flags", cursor.getInt(cursor.getColumnIndex("flags")));
                    item.put("contact_id", cursor.getInt(cursor.getColumnIndex("contact_id")));
                    item.put("large_icon", cursor.getBlob(cursor.getColumnIndex("large_icon")));
                    item.put("tag", cursor.getString(cursor.getColumnIndex("tag")));
                    item.put("package_name", package_name);
                    item.put("ticker_text",cursor.getString(cursor.getColumnIndex("ticker_text")));
                    item.put("_group", cursor.getString(cursor.getColumnIndex("_group")));
                    item.put("title", title);
                    item.put("_text", cursor.getString(cursor.getColumnIndex("_text")));
                    if (LockerUtils.debugEnabled) {
                        Log.i("Zero","Notification.TEXT:"+cursor.getString(cursor.getColumnIndex("_text")));
                    }
                    item.put("priority", cursor.getInt(cursor.getColumnIndex("priority")));
                    item.put("_when", cursor.getLong(cursor.getColumnIndex("_when")));
                    item.put("key", cursor.getString(cursor.getColumnIndex("key")));
                    ls.add(item);
                } while (cursor.moveToNext());
            }
            Iterator<String> it = idList.iterator();
            while(it.hasNext()){
                String pkg_id = it.next();
                List<ContentValues> ls =hm.get(pkg_id);
                // at most three notifications per package
                int limit = 3;
                for(int iC = 0,iL = ls.size() ; iC < iL; iC ++){
                    ContentValues v = ls.get(iC);
                    limit--;
                    if(limit >= 0){
                        clone.add(v);
                    }
                }
            }
            Bundle result = new Bundle(1);
            // The list goes under "extra_param_1"; any failure above returns null instead of a
            // Bundle.
            result.putParcelableArrayList("extra_param_1", clone);
            return result;
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
