/*
 * Stores recommend-app rows in the fr table, grouped by feed id fid. Inserts, the min-time query,
 * package names and deletion go through the content resolver with RecommendContract's URI. Ids,
 * pages and entries open the database directly through a helper and close it before returning.
 * Each query swallows exceptions and returns what it has collected so far, or 0. needsPurge
 * combines queryEntries and deleteForFid to drop a feed's rows once their times look stale.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.norbelor.launcher.LauncherExtensionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageRecordStore {

    /**
     * With sync true the insert runs on the calling thread; otherwise it runs through
     * BackgroundRunner and app gets its id later. welcome selects the content URI.
     */
    public static void save(final Context context, final RecommendApp app, final boolean welcome, boolean sync) {
        final ContentValues values = new ContentValues();
        final ContentResolver contentResolver = context.getContentResolver();
        app.toContentValues(values);

        if (sync) {
            final Uri uri = contentResolver.insert(RecommendContract.getContentUri(welcome), values);
            // The new row id is parsed from the second path segment of the returned URI; a null
            // URI leaves the app's id unchanged.
            if (uri != null) app.setId(Integer.parseInt(uri.getPathSegments().get(1)));
        } else {
            BackgroundRunner.postTask(new Runnable() {

                @Override
                public void run() {
                    Uri uri = contentResolver.insert(RecommendContract.getContentUri(welcome), values);
                    if (uri != null) app.setId(Integer.parseInt(uri.getPathSegments().get(1)));
                }

            });
        }
    }

    public static List<Long> queryIds(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper = null;
        Cursor cursor = null;

        List<Long> ids = new ArrayList<Long>();
        try {
            helper = LauncherExtensionProvider.createDbHelper(context);
            db = helper.getReadableDatabase();
            // Distinct query, so each fid appears once however many rows share it.
            cursor = db.query(true, "fr", new String[] {"fid"}, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("fid")));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (helper != null) helper.close();
        }
        return ids;
    }

    public static long queryMinTime(Context context, long fid) {
        long time = 0L;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Min over no rows yields NULL, which reads back as 0, the same value returned when
            // the query throws.
            cursor = contentResolver.query(RecommendContract.getContentUri(false), new String[] {"min(t)"}, "fid=" + fid, null, null);
            if (cursor.moveToNext()) {
                time = cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return time;
    }

    public static List<RecommendApp> queryPage(Context context, long appfeedId, int page, int pageAppCount) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper = null;
        Cursor cursor = null;

        List<RecommendApp> recommendApps = new ArrayList<RecommendApp>();
        try {
            helper = LauncherExtensionProvider.createDbHelper(context);
            db = helper.getReadableDatabase();
            // Pages start at 1: page 3 with 20 apps per page gives offset 40 and the limit
            // "40,20", with rows ordered by si.
            int offset = (page - 1) * pageAppCount;
            int count = pageAppCount;
            cursor = db.query(
                    "fr",
                    RecommendContract.projection,
                    "fid=" + appfeedId,
                    null,
                    null,
                    null,
                    "si",
                    offset + "," + count);
            while (cursor.moveToNext()) {
                recommendApps.add(new RecommendApp(cursor));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (helper != null) helper.close();
        }
        return recommendApps;
    }

    public static List<String> queryPackageNames(Context context, long appfeedId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        List<String> packageNames = new ArrayList<String>();
        try {
            cursor = contentResolver.query(RecommendContract.getContentUri(false), new String[] {"pn"}, "fid=" + appfeedId, null, null);
            while (cursor.moveToNext()) {
                packageNames.add(cursor.getString(cursor.getColumnIndex("pn")));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return packageNames;
    }

    public static List<AppUsageStat> queryEntries(Context context, long appfeedId) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper helper = null;
        Cursor cursor = null;

        List<AppUsageStat> stats = new ArrayList<AppUsageStat>();
        try {
            helper = LauncherExtensionProvider.createDbHelper(context);
            db = helper.getReadableDatabase();
            // Distinct (ii, ip, t) triples for the feed, highest ip first.
            cursor = db.query(
                    true,
                    "fr",
                    new String[] {"ii", "ip", "t"},
                    "fid=" + appfeedId,
                    null,
                    null,
                    null,
                    "ip desc",
                    null);
            Map<String, AppUsageStat> statsMap = new HashMap<String, AppUsageStat>();
            while (cursor.moveToNext()) {
                String intentString = cursor.getString(cursor.getColumnIndex("ii"));
                // Rows with the same intent string merge into one AppUsageStat that keeps the
                // largest ip and the earliest t. For example, rows (ip 5, t 100) and (ip 3, t 90)
                // become ip 5, time 90.
                if (statsMap.containsKey(intentString)) {
                    AppUsageStat stat = statsMap.get(intentString);
                    stat.update(cursor.getInt(cursor.getColumnIndex("ip")), 
                            cursor.getLong(cursor.getColumnIndex("t")));
                } else {
                    AppUsageStat stat = new AppUsageStat(
                            intentString,
                            cursor.getInt(cursor.getColumnIndex("ip")),
                            cursor.getLong(cursor.getColumnIndex("t")));
                    statsMap.put(intentString, stat);
                }
            }
            // The result order is the HashMap's, not the ip ordering of the query.
            stats.addAll(statsMap.values());
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (helper != null) helper.close();
        }
        return stats;
    }

    public static void deleteForFid(Context context, long appfeedId) {
        ContentResolver contentResolver = context.getContentResolver();
        // Deletes every row of the feed through the provider; the count of deleted rows is
        // ignored.
        contentResolver.delete(RecommendContract.getContentUri(false), "fid=" + appfeedId, null);
    }

    public static boolean needsPurge(Context context, long appfeedId) {
        List<AppUsageStat> stats = queryEntries(context, appfeedId);
        // A feed with no entries counts as needing a purge, but nothing is deleted for it.
        if (stats == null || stats.size() == 0) {
            return true;
        }
        boolean purge = false;
        long now = System.currentTimeMillis();
        for (AppUsageStat stat : stats) {
            // An entry is stale when its earliest time is in the future or older than five days
            // (432,000,000 ms). One stale entry is enough to delete the whole feed.
            if (stat.getTime() > now || stat.getTime() < now - 5 * 24 * 60 * 60 * 1000) {
                purge = true;
                break;
            }
        }
        if (purge) deleteForFid(context, appfeedId);
        return purge;
    }

}
