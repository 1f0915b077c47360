package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

/**
 * 场景数据库管理
 *
 */
public class SceneDbFacade {
	private static SceneDbHelper dbHelper;
	
	/**
	 * Makes a new helper when none exists or when the database file is gone from mounted storage, so callers never keep
	 * a helper whose file has vanished.
	 */
	public static synchronized SceneDbHelper getSceneDb() {
		if (dbHelper == null || (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !SceneDbHelper.isDbPresent(LockerApp.appContext))) {
			dbHelper = new SceneDbHelper(LockerApp.appContext);
		}
		return dbHelper;
	}
	
	public static long insertRow(String table, ContentValues values) {
		return getSceneDb().insertRow(table, values);
	}
	
	public static int updateRow(String table, ContentValues values, String where, String[] wheres) {
		return  getSceneDb().updateRow(table, values, where, wheres);
	}
	
	public static Cursor queryRows(String table, String[] columns, String where, String[] wheres, String orderBy) {
		return getSceneDb().queryRows(table, columns, where, wheres, orderBy);
	}
	
	public static Cursor rawQueryRows(String sql, String[] wheres) {
		return getSceneDb().rawQueryRows(sql, wheres);
	}
	
	public static int deleteRows(String table, String where, String[] wheres) {
		return getSceneDb().deleteRows(table, where, wheres);
	}
	
	/**
	 * Each call builds a new record; its constructor reads the database, may insert a row, and
	 * loads the config.
	 */
	public static SdcardWallpaper sdcardScene(String diyId) {
		return new SdcardWallpaper(diyId);
	}
	
}
