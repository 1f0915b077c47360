package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the DIY database that DiyDbHelper does not create itself: feedback.
 */
public class DiyTables {

    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if NOT EXISTS feedback (_id INTEGER PRIMARY KEY, msg_id TEXT, content TEXT, time INTEGER )");
    }
}
