/*
 * Opens a SQLite database stored as scenes.db in the sdcard FLOCKER.DIY folder and creates three
 * tables: scene rows, widget codes by type, and DIY resource configs. setPath and getPath treat
 * the pair (diy_id, manager_type) as one record: setPath inserts when no path is found and updates
 * otherwise. queryRecord returns that record's columns as strings. Generic insert, update, delete
 * and query wrappers serve SceneDbFacade, and write errors are printed and reported as 0 rather
 * than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 记录每个自编程背景图保存目录的 SQLite3 数据库处理
 *
 */
public class SceneDbHelper extends SQLiteOpenHelper{
	/**
	 * Set to true whenever the path is computed while external storage is unmounted; this class
	 * never sets it back to false, and SceneRecord reads it to skip lookups.
	 */
	public static boolean storageUnavailable = false;

	public SceneDbHelper(Context context) {
		// With storage unmounted the name is null, which SQLiteOpenHelper treats as an in-memory
		// database, so records then last only as long as this helper.
		super(context, getDbPath(context), null, DATABASE_VERSION);
	}

	/**
	 * Returns false when storage is unmounted; otherwise returns whether scenes.db exists. Calling
	 * it can create the folder as a side effect.
	 */
	public static boolean isDbPresent(Context context){
		String dbPath = getDbPath(context);
		if (dbPath == null) {
			return false;
		}
		File dbFile = new File(dbPath);
		return dbFile.exists();
	}

	private static String getDbPath(Context context){
		String dbPath = null;
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());

		if (!mounted) {
			storageUnavailable = true;
		} else {
			// Creates the folder so SQLite can create the file there on first open.
			dbPath = ManagerUtils.getDirByType("sdcard");
			File dbDir = new File(dbPath);
			if(!dbDir.exists()){
				dbDir.mkdirs();
			}

			String dbName = "scenes.db";

			dbPath = dbPath + "/" + dbName;
		}

		return dbPath;
	}

	public final static int DATABASE_VERSION = 10;

	public final static String TABLE_SCENES = "scenes_table";

	// DIY_ID
	public final static String FILED_DIY_ID = "diy_id";

	public final static String FILED_PATH = "path";

	public final static String FILED_BASE_PATH = "base_path";

	public final static String FILED_MANAGER_TYPE = "manager_type";

	public final static String FILED_STATE = "state";

	public final static String FILED_ATTRS = "attrs";

	public final static String ADD_COLUMN_SOURCEUID = "sourceUid";

	/**
	 * New files already include sourceUid, so onUpgrade adds it only to older ones; state defaults
	 * to '999' and addtime to the local creation time.
	 */
	private final static String SQL_CREATE_SCENES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SCENES
			+ "("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "diy_id INTEGER NOT NULL, "
			+ "base_path TEXT, "
			+ "path TEXT, "
			+ "manager_type TEXT, "
			+ "state TEXT DEFAULT '999', "
			+ "attrs TEXT, "
			+ "shared_html TEXT, "
			+ ADD_COLUMN_SOURCEUID
			+ " TEXT, "
			+ "addtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime'))"
			+ ")";

	public static final String TABLE_WIDGET_BY_TYPE = "widget_codes_by_type";
	private static final String SQL_CREATE_WIDGET_BY_TYPE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WIDGET_BY_TYPE + " (" + "id INTEGER PRIMARY KEY, "
			+ "res_id TEXT, " + "type INTEGER " + ")";

	// 自编程背景表
	private static final String TABLE_NAME = "diy_res_config";
	private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME
			+ " ("
			+ "id INTEGER PRIMARY KEY, "
			+ "res_id TEXT, "
			+ "resiconstate INTEGER, "
			+ "resstate INTEGER DEFAULT 0, "
			+ "restype INTEGER, "
			+ "updatetime INTEGER, "
			+ "createtime INTEGER, "
			+ "kernel INTEGER ,"
			+ "category_code TEXT ,"
			+ "binfile TEXT ,"
			+ "res_url TEXT ,"
			+ "name TEXT ,"
			+ "instr TEXT ,"
			+ "icon_name TEXT ," + "icon_url TEXT ,"
			+ "down_size INTEGER ," + "res_version INTEGER )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (AppPaths2.debugEnabled) {
			Logger2.debug("MANAGER", "[+] ..oncreate");
		}
		db.execSQL(SQL_CREATE_SCENES);
		db.execSQL(SQL_CREATE_WIDGET_BY_TYPE);
		db.execSQL(SQL_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (AppPaths2.debugEnabled)
			Logger2.debug("MANAGER", "onUpgrade");

		// Files below version 10 lack sourceUid; newer files already have it from onCreate.
		if (oldVersion < 10) {
			db.execSQL("ALTER TABLE " + TABLE_SCENES + " ADD COLUMN "
					+ ADD_COLUMN_SOURCEUID);
		}
	}

	public String getPath(String diyId, String manageType) {
		return queryColumn(FILED_PATH, diyId, manageType);
	}

	public void setPath(String diyId, String path, String basePath,
						String manageType) {

		// An empty path, whether from no row or a failed query, means insert; otherwise the
		// existing row with the same diy_id and manager_type is updated.
		String keyPath = getPath(diyId, manageType);
		String sql;
		Object[] args;

		if (TextUtils.isEmpty(keyPath)) {
			sql = String.format(
					"INSERT INTO %s (%s, %s, %s, %s) VALUES (?,?,?,?)",
					TABLE_SCENES, FILED_DIY_ID, FILED_PATH, FILED_MANAGER_TYPE,
					FILED_BASE_PATH);
			// Argument order follows the column list above: diy_id, path, manager_type, base_path.
			args = new Object[] {diyId, path, manageType, basePath};
		} else {
			sql = String.format("UPDATE %s SET %s=?,%s=? WHERE %s=? AND %s=?",
					TABLE_SCENES,
					FILED_PATH,
					FILED_BASE_PATH,
					FILED_DIY_ID,
					FILED_MANAGER_TYPE);
			args = new Object[] {path, basePath, diyId, manageType};
		}
		NullLog.log("setPath : " + sql);
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null != db) {
				db.execSQL(sql, args);
			}
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Returns the column from the first matching row, or an empty string when no row matches or
	 * the query fails; the cursor is closed on every path.
	 */
	private String queryColumn(String filed, String diyId, String manageType) {
		String sql = String
				.format("SELECT %s FROM %s WHERE %s=? AND %s=?", filed,
						TABLE_SCENES, FILED_DIY_ID, FILED_MANAGER_TYPE);

		Cursor cursor = null;
		String path = "";
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] {diyId, manageType});
			if (null == cursor || 0 == cursor.getCount() || !cursor.moveToFirst()) {
				path = "";
				return path;
			}
			path = cursor.getString(cursor.getColumnIndex(filed));
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return path;
	}

	public Cursor queryRows(String table, String[] columns, String selection,
							String[] selectionArgs, String sortOrder) {
		SQLiteDatabase database = getReadableDatabase();
		if (null != database)
			return database.query(table, columns, selection, selectionArgs,
					null, null, sortOrder);
		else
			return null;
	}

	public Cursor rawQueryRows(String sql, String[] param) {
		SQLiteDatabase database = getReadableDatabase();
		if (null != database)
			return database.rawQuery(sql, param);
		else
			return null;
	}

	/**
	 * Returns the new row id, or 0 when the database can't be opened or an exception is thrown;
	 * SQLiteDatabase.insert itself returns -1 on its own failure.
	 */
	public long insertRow(String table, ContentValues values) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null != db) {
				return db.insert(table, null, values);
			}
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the number of rows changed, or 0 on error.
	 */
	public int updateRow(String table, ContentValues values, String where,
			String[] selection) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null != db) {
				return db.update(table, values, where, selection);
			}
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
		return 0;
	}

	/**
	 * Like updateRow: returns the number of rows deleted, or 0 on error.
	 */
	public int deleteRows(String table, String where, String[] selection) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (null != db) {
				return db.delete(table, where, selection);
			}
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns an empty map when no row matches or the query fails. Only the first matching row is
	 * read, and every value is built by string concatenation, so a NULL column comes back as the
	 * text "null".
	 */
	public HashMap<String, String> queryRecord(String diyId, String manageType) {
		HashMap<String, String> hashMap = new HashMap<>();
		String sql = "SELECT * FROM " + TABLE_SCENES + " WHERE " + FILED_DIY_ID + "=? AND "
				+ FILED_MANAGER_TYPE + "=?";
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery(sql, new String[] {diyId, manageType});
			if (null == cursor || 0 == cursor.getCount() || !cursor.moveToFirst()) {
				return hashMap;
			}
			hashMap.put("id", "" + cursor.getInt(cursor.getColumnIndex("id")));
			hashMap.put(FILED_DIY_ID, "" + cursor.getString(cursor.getColumnIndex(FILED_DIY_ID)));
			hashMap.put(FILED_BASE_PATH, "" + cursor.getString(cursor.getColumnIndex(FILED_BASE_PATH)));
			hashMap.put(FILED_PATH, "" + cursor.getString(cursor.getColumnIndex(FILED_PATH)));
			hashMap.put(FILED_MANAGER_TYPE, "" + cursor.getString(cursor.getColumnIndex(FILED_MANAGER_TYPE)));
			hashMap.put(FILED_ATTRS, "" + cursor.getString(cursor.getColumnIndex(FILED_ATTRS)));
			hashMap.put(FILED_STATE, "" + cursor.getString(cursor.getColumnIndex(FILED_STATE)));
			hashMap.put("shared_html", ""
					+ cursor.getString(cursor.getColumnIndex("shared_html")));
			hashMap.put("addtime", ""
					+ cursor.getString(cursor.getColumnIndex("addtime")));
			NullLog.log("[+] 获取数据库内容：" + hashMap);
			return hashMap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return hashMap;
	}

}
