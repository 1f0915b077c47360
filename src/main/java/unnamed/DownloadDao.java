/*
 * Static helpers over download_info in download.db that record, for each url and diyId pair, one
 * row per download thread with its byte range and bytes done. Every method opens a fresh helper
 * and database, runs one query or statement, prints any exception instead of throwing and closes
 * the database in finally. The methods are static synchronized, so calls from several download
 * threads run one at a time.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的数据库操作
 */
public class DownloadDao {
    /**
     * 打开一个可查询数据库
     * @param context context
     * @return SQLiteDatabase
     */
    public static SQLiteDatabase openDatabase(Context context) {
        // Stays null if creating the helper or opening the database throws; callers' own try
        // blocks then catch the failure on first use.
        SQLiteDatabase db = null;
        try {
            DownloadDbHelper dbHelper = new DownloadDbHelper(context);
            db = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }

    /**
     * 是否没有此下载记录
     *
     */
    public static synchronized boolean hasNoRecord(Context context, String url, String diyId) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase(context);
        // Starts at -1 so a failed query never looks like an empty result: -1 == 0 is false,
        // reported as a record existing.
        int count = -1;
        try {
            cursor = db
                    .query("download_info", new String[]{"count(*)"},
                            "url=? AND diyId=? ", new String[]{url,diyId}, null,
                            null, null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // True only when the count query ran and found zero rows for this url and diyId.
        return count == 0;
    }

    /**
     * 插入新的下载数据
     * @param context context
     * @param infos DownloadInfo投数据
     */
    public static synchronized void insertInfos(Context context, List<DownloadInfo> infos) {
        SQLiteDatabase db = openDatabase(context);

        try {
            // One insert per DownloadInfo with no enclosing transaction, so an exception stops the
            // loop and keeps the rows already written.
            for (DownloadInfo info : infos) {
                db.execSQL("insert into download_info(thread_id,start_pos,end_pos,complete_size,url,diyId) values (?,?,?,?,?,?)",
                        new Object[]{info.threadId, info.startPos, info.endPos, info.completeSize, info.url, info.diyId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 查询下载数据信息
     * @param context context
     * @param url 下载的链接地址
     * @return List DownloadInfo投数据
     */
    public static synchronized List<DownloadInfo> queryInfos(Context context, String url,String diyId) {
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase(context);
        List<DownloadInfo> infos = null;
        try {
            cursor = db.rawQuery(
                    "select thread_id,start_pos,end_pos,complete_size,url,diyId from download_info where url=? AND diyId=?",
                    new String[]{url,diyId});
            // An empty list means no saved rows; null is returned only when the query failed.
            infos = new ArrayList<DownloadInfo>();

            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor.getLong(0),
                        cursor.getLong(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getString(4),cursor.getString(5));
                infos.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            infos = null;
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return infos;
    }

    /**
     * 更新数据库中的下载信息
     *
     */
    public static synchronized void updateCompleteSize(Context context,
                                                       long threadId, long completeSize, String url, String diyId) {

        SQLiteDatabase db = openDatabase(context);
        try {
            // thread_id plus url and diyId selects one thread's row, so other threads' progress is
            // untouched.
            db.execSQL(
                    "update download_info set complete_size=? where thread_id=? and url=? and diyId=?",
                    new Object[]{completeSize, threadId, url, diyId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 下载完成后删除数据库中的下载信息
     * @param context context
     * @param url 下载链接地址
     */
    public static synchronized void deleteInfos(Context context, String url, String diyId) {
        SQLiteDatabase db = openDatabase(context);

        try {
            // Removes the rows of every thread for this url and diyId pair.
            db.delete("download_info", "url=? AND diyId=?", new String[]{url, diyId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
