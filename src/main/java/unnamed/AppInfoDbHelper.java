package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns priavcy_appinfo.db and its single AppInfo table.
 */
public class AppInfoDbHelper extends SQLiteOpenHelper {

    public AppInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * packageName&activityName相同时只保留最后一次插入的数据
     */
    private static final String APPINFO_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS AppInfo"
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT NOT NULL, activityName TEXT, info TEXT, UNIQUE (packageName, activityName) ON CONFLICT REPLACE) ;";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT REPLACE deletes the existing row with the same packageName/activityName and
        // inserts the new one with a new _id. SQLite treats NULLs as distinct here, so rows with a
        // null activityName are never replaced.
        db.execSQL(APPINFO_CREATE_TABLE);
    }

    /**
     * Empty: bumping DATABASE_VERSION leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "priavcy_appinfo.db";
}
