/*
 * Lazily creates one SQLiteOpenHelper on the application context for the version 1 upload
 * database, whose single table holds one row per file path with its status, size, bytes sent and
 * last-change time.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norbelor.launcher.App;

class S3UploadDatabase extends SQLiteOpenHelper{
	public static S3UploadDatabase instance;

	private S3UploadDatabase(Context context) {
		super(context, "s3upload.db", null, 1);
	}

	/**
	 * Locking on the class keeps two threads from creating separate helpers.
	 */
	public static S3UploadDatabase getInstance() {
		synchronized (S3UploadDatabase.class) {
			if (null == instance) {
				instance = new S3UploadDatabase(App.getInstance());
			}
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}

	private void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if NOT EXISTS " +
				"s3upload_record (_id  LONG PRIMARY KEY, path TEXT," +
				"info TEXT," +
				"status INTEGER DEFAULT 0," +
				"type INTEGER DEFAULT 0," +
				"time LONG DEFAULT 0," +
				"total LONG DEFAULT 0," +
				"trans LONG DEFAULT 0);");
	}
}
