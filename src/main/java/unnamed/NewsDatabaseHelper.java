/*
 * Manages the SQLite file "news.db" at schema version 2 through one shared instance built from
 * App.getInstance(). A fresh install creates both tables: read, and read_news_history. An upgrade
 * from version 1 adds only the history table. A downgrade drops both tables and recreates them
 * empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norbelor.launcher.App;

class NewsDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 2;

    private static NewsDatabaseHelper instance;
    private static Object lock = new Object();

    private NewsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Creation happens under the lock, so concurrent first callers all get the same instance
     * instead of opening separate helpers.
     */
    public static NewsDatabaseHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new NewsDatabaseHelper(App.getInstance());
            }

            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createReadTable(db);
        createReadHistoryTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the 1-to-2 step is handled, and any other version pair leaves the schema as it is.
        // IF NOT EXISTS makes this harmless when the history table already exists.
        if (oldVersion == 1 && newVersion == 2) {
            createReadHistoryTable(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade throws away all read records, because both tables are dropped before
        // onCreate rebuilds them.
        dropAllTables(db);
        onCreate(db);
    }

    private void dropAllTables(SQLiteDatabase db) {
        dropReadTable(db);
        dropReadHistoryTable(db);
    }

    /**
     * Both create statements use IF NOT EXISTS, so onCreate can also run against an existing file
     * after a drop.
     */
    private void createReadTable(SQLiteDatabase db) {
        // 已读表，保存了所有的已读的news
        final String QUERY_2 = "CREATE TABLE if NOT EXISTS read (_id INTEGER PRIMARY KEY, dateCreated INTEGER DEFAULT 0, cate TEXT, t LONG DEFAULT 0, url TEXT );";
        db.execSQL(QUERY_2);
    }

    private void dropReadTable(SQLiteDatabase db) {
        final String QUERY_DROP_1 = "DROP TABLE IF EXISTS read";
        db.execSQL(QUERY_DROP_1);
    }

    private void createReadHistoryTable(SQLiteDatabase db) {
        // 已读文章历史表，保存用户看过的文章hash与时间
        final String QUERY_3 = "CREATE TABLE if NOT EXISTS read_news_history (_id INTEGER PRIMARY KEY, t LONG DEFAULT 0, url TEXT );";
        db.execSQL(QUERY_3);
    }

    private void dropReadHistoryTable(SQLiteDatabase db) {
        final String QUERY_DROP_2 = "DROP TABLE IF EXISTS read_news_history";
        db.execSQL(QUERY_DROP_2);
    }
}
