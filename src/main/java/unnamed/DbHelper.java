package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's extension database, served by LauncherExtensionProvider. Table "fr" holds the
 * recommended apps of each app feed (fid), by page (ip) and time (t); columns as RecommendApp
 * writes them.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "extension.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE fr (_id INTEGER PRIMARY KEY AUTOINCREMENT, pn TEXT, an TEXT, ad TEXT, ab TEXT,"
                + " au TEXT, gu TEXT, gbu TEXT, mv INTEGER, fid INTEGER, iu TEXT, ii TEXT, ip INTEGER, t INTEGER,"
                + " si INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fr");
        onCreate(db);
    }
}
