package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norbelor.launcher.App;

/**
 * Shared helper of the app lock's privacy.db: its allow_app_info table holds the apps unlocked
 * for a while (AllowedAppInfo rows).
 */
public class PrivacyDbHelper extends SQLiteOpenHelper {
    private static PrivacyDbHelper instance;

    private PrivacyDbHelper() {
        super(App.getInstance(), "privacy.db", null, 1);
    }

    public static synchronized PrivacyDbHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyDbHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS allow_app_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, component_name TEXT, insert_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
