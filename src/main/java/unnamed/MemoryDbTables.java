package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Tables of the in-memory database attached as memory_db: the notifications shown on the lock
 * screen, with the columns LockscreenProvider reads.
 */
public class MemoryDbTables {

    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if NOT EXISTS memory_db.notification (_id INTEGER PRIMARY KEY, n_id INTEGER DEFAULT 0,"
                + " icon INTEGER DEFAULT 0, flags INTEGER DEFAULT 0, contact_id INTEGER DEFAULT 0, large_icon BLOB,"
                + " tag TEXT, package_name TEXT, ticker_text TEXT, _group TEXT, title TEXT, _text TEXT,"
                + " priority INTEGER DEFAULT 0, _when INTEGER DEFAULT 0, key TEXT )");
    }
}
