package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of allow_app_info: a component name and the time it was inserted.
 */
public class AllowedAppInfo {

    public long insertTime;
    public String componentName;

    public void setInsertTime(long time) {
        insertTime = time;
    }

    public long getInsertTime() {
        return insertTime;
    }

    void setComponentName(String cn) {
        componentName = cn;
    }

    public String getComponentName() {
        return componentName;
    }

    /**
     * Returns the text before the first '/'; a name without '/' comes back whole. "/" alone gives
     * "". A null componentName throws.
     */
    public String getPackageName() {
        String[] infos = componentName.split("/");
        if (infos != null && infos.length > 0) {
            return infos[0];
        } else {
            return "";
        }
    }

    /**
     * Writes both fields as a new row through the shared PrivacyDbHelper.
     */
    public void save() {
        SQLiteDatabase database = PrivacyDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("insert_time", insertTime);
        values.put("component_name", componentName);
        database.insert("allow_app_info", null, values);
    }

    /**
     * Removes every row with this exact component name.
     */
    public void delete() {
        PrivacyDbHelper.getInstance().getWritableDatabase().delete("allow_app_info", "component_name=?", new String[]{componentName});
    }

    public static void deleteAll() {
        PrivacyDbHelper.getInstance().getWritableDatabase().delete("allow_app_info", null, null);
    }

    /**
     * No ORDER BY is given, so row order is unspecified.
     */
    public static List<AllowedAppInfo> loadAll() {
        SQLiteDatabase database = PrivacyDbHelper.getInstance().getReadableDatabase();
        List<AllowedAppInfo> allowedApps = new ArrayList<AllowedAppInfo>();
        Cursor cursor = database.query(
                "allow_app_info",
                new String[]{"component_name", "insert_time"},
                null,
                null,
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            AllowedAppInfo appInfo = new AllowedAppInfo();
            appInfo.setComponentName(cursor.getString(0));
            appInfo.setInsertTime(cursor.getLong(1));
            allowedApps.add(appInfo);
        }
        cursor.close();
        return allowedApps;
    }

    public String toString() {
        return "[AllowAppInfo]mComponentName=" + componentName + ",mAllowTime=" + insertTime;
    }
}
