/*
 * Opens download.db at version 1 and, on first creation, builds download_info: one row per
 * download thread holding its byte range, bytes completed, url and diyId.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if NOT EXISTS download_info (_id INTEGER PRIMARY KEY, thread_id INTEGER, " +
                "start_pos INTEGER, end_pos INTEGER, complete_size INTEGER, url TEXT, diyId TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }
}
