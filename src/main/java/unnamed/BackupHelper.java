/*
 * Packs the launcher's desktop rows, selected shared preferences and the hide list into one zip
 * file under StoragePaths.getRootDir(), and rebuilds them from it. backupWithProgress and
 * restoreWithProgress each make a scratch directory, call the subclass's performBackup or
 * performRestore on it, and delete the directory afterwards. The subclass decides which part files
 * go into that directory, using the write and restore helpers here. Desktop rows are stored as
 * JSON arrays, and each row's icon blob is stored beside them as a separate "icon_<id>" file.
 * Preferences are filtered on both sides by the prefix list built in getBackupKeys.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份和恢复桌面、设置及隐藏应用列表的逻辑类。
 */
public abstract class BackupHelper {

    /**
     * Shared instance created lazily by getInstance; once set, it is returned for every later
     * context.
     */
    private static BackupHelper instance = null;

    /**
     * Uses double-checked creation, so only the first caller's context is used to build the
     * DesktopBackupHelper and later contexts are ignored.
     */
    public static BackupHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BackupHelper.class) {
                if (instance == null) {
                    instance = new DesktopBackupHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns the prefixes that decide which preferences are saved and restored. isBackupKey
     * matches them with startsWith, so an entry such as "pref_typeface_" covers every key
     * beginning with it. The gesture keys depend on the context, and ExtraPreferenceKeys adds
     * further entries at the end.
     */
    public static List<String> getBackupKeys(Context context) {
        List<String> backupKeys = new ArrayList<String>();

        backupKeys.add("pref_loop_home_screen");
        backupKeys.add("pref_show_search_toolbar");
        backupKeys.add("pref_show_workspace_functional_screen");
        backupKeys.add("pref_home_screen_transformation_type");
        backupKeys.add("pref_home_layout_type");
        backupKeys.add("pref_home_custom_layout");
        backupKeys.add("pref_auto_category");
        backupKeys.add("pref_auto_arrange");
        backupKeys.add("pref_show_icon_hd");
        backupKeys.add("pref_blur_folder_bg");
        backupKeys.add("pref_daily_wallpaper");
        backupKeys.add("pref_search_bar_clinged");
        backupKeys.add("pref_notification_sms_enable");
        backupKeys.add("pref_notification_call_enable");
        backupKeys.add("pref_lock_home_screen");
        backupKeys.add("pref_charge_locker");
        backupKeys.add("pref_single_layer_mode");
        backupKeys.add("pref_hide_dockbar_label");
        backupKeys.add("pref_auto_category");
        backupKeys.add("pref_auto_arrange");
        backupKeys.add("pref_default_screen");
        backupKeys.add("pref_screen_numher");
        backupKeys.add("pref_feedback_content");
        backupKeys.add("pred_feedback_contact");
        backupKeys.add("pref_task_manager_white_list");
        backupKeys.add("settings_hideapps_pass_enable");
        backupKeys.add("pref_hide_apps_pass");
        backupKeys.add("pref_key_hideapps_showin_allapps");
        backupKeys.add("pref_key_hideapps_showin_search");
        backupKeys.add("pref_wallpaper_type");
        backupKeys.add("pref_wallpaper_type_auto");
        backupKeys.add("pref_icon_text_color");
        backupKeys.add("pref_icon_text_size");
        backupKeys.add("pref_icon_text_max_line");
        backupKeys.add("pref_typeface_");
        backupKeys.add("pref_icon_size_type");
        backupKeys.add("pref_custom_icon_size");
        backupKeys.add("pref_first_start_flag");
        backupKeys.add("pref_first_load_flag");
        backupKeys.add("pref_keyboard_locale");
        backupKeys.add("pref_send_themes_store_shortcut");
        backupKeys.add("pref_send_heart_app_shortcut");
        backupKeys.add("pref_send_search_shortcut");
        backupKeys.add("pref_has_ever_recommended");
        backupKeys.add("pref_first_start_timestamp");
        backupKeys.add("pref_key_text_color_type");
        backupKeys.add("pref_key_taskmanager_clear_notifications_enable");
        backupKeys.add("pref_key_folder_snapshot_display");
        backupKeys.add("pref_send_donate_shortcut");
        backupKeys.add("pref_send_picks_shortcut");

        backupKeys.add(GestureType.UP.getPreferenceKey(context));
        backupKeys.add(GestureType.DOWN.getPreferenceKey(context));
        backupKeys.add(GestureType.DOUBLE_CLICK.getPreferenceKey(context));

        backupKeys.addAll(ExtraPreferenceKeys.getPreferenceKeys());

        return backupKeys;
    }

    // 持有Application的ApplicationContext，防止内存泄露
    protected Context appContext;
    /**
     * Prefix list from getBackupKeys, filled once in the constructor; while it is null,
     * isBackupKey rejects every key.
     */
    protected List<String> keys = null;

    /**
     * Builds keys and then calls the onKeysReady hook. Because this runs inside the superclass
     * constructor, an override sees subclass fields before the subclass constructor body has set
     * them.
     */
    public BackupHelper(Context context) {
        appContext = context.getApplicationContext();
        keys = getBackupKeys(context);
        onKeysReady(keys);
    }

    /**
     * Location of the zip, built from the storage root and the subclass's file name; backup writes
     * it and restore reads it.
     */
    public File getBackupFile() {
        return new File(StoragePaths.getRootDir(), getBackupFileName());
    }

    /**
     * Uses the zip's modification time as the backup time, or returns null when no backup file
     * exists.
     */
    public Date getBackupDate() {
        File f = getBackupFile();
        if (f != null && f.exists()) {
            return new Date(f.lastModified());
        }
        return null;
    }

    /**
     * Performs backup into getBackupFile()
     *
     * @throws IOException
     * @throws JSONException
     */
    public void backup() throws IOException, JSONException {
        backupWithProgress(null);
    }

    /**
     * The part files are first written into a fresh scratch directory and then handed to
     * FileUtils3.compressDirectory to form the zip. The finally block removes the scratch
     * directory whether or not either step throws, so a failed backup leaves no part files behind.
     * progress may be null.
     */
    public void backupWithProgress(BackupProgress progress)
            throws IOException, JSONException {
        File parentDir = StoragePaths.createRandomDir();
        File backupFile = getBackupFile();
        if (!backupFile.getParentFile().exists()) {
            backupFile.getParentFile().mkdirs();
        }
        try {
            performBackup(parentDir, progress);
            FileUtils3.compressDirectory(parentDir, backupFile);
        } finally {
            FileUtils2.delete(parentDir);
        }
    }

    /**
     * 从getBackupFile()执行恢复操作
     */
    public void restore() throws IOException, JSONException {
        restoreWithProgress(null);
    }

    /**
     * A missing or unreadable zip ends the call silently. Otherwise the zip is unpacked into a
     * scratch directory and the subclass restores from it. onRestoreFinished runs only if
     * performRestore returns normally, and the scratch directory is deleted in every case.
     */
    public void restoreWithProgress(BackupProgress progress)
            throws IOException, JSONException {
        File backupFile = getBackupFile();
        if (!backupFile.exists() || !backupFile.canRead()) {
            return;
        }

        File parentDir = StoragePaths.createRandomDir();
        try {
            FileUtils3.unzip(backupFile.getAbsolutePath(), parentDir.getAbsolutePath());
            performRestore(parentDir, progress);
            onRestoreFinished();
        } finally {
            FileUtils2.delete(parentDir);
        }
    }

    /**
     * Must write its part files into parentDir, which is zipped afterwards; any file placed there,
     * such as an icon file, becomes part of the backup.
     */
    protected abstract void performBackup(File parentDir, BackupProgress progress)
            throws IOException, JSONException;

    /**
     * Receives the directory holding the unpacked zip and must read the part files back from it.
     */
    protected abstract void performRestore(File parentDir, BackupProgress progress)
            throws IOException, JSONException;

    /**
     * Hook called from the constructor with the newly built key list; the default does nothing.
     */
    protected void onKeysReady(List<String> keys) {
    }

    protected abstract String getBackupFileName();

    /**
     * Hook run after a restore completes without an exception; the default does nothing.
     */
    protected void onRestoreFinished() {
    }

    /**
     * Queries every row behind AppHideListUris.getAppHideListUri(appContext, false) and writes
     * them as one JSON array; an empty cursor gives "[]". desktopRowToJson writes icon blobs as
     * side files in parentDir rather than into the JSON. The cursor and writer are closed in
     * finally even when a row fails.
     */
    protected void writeDesktopBackup(File parentDir, File outFile,
                                      ContentResolver resolver, AppWidgetManager manager)
            throws IOException, JSONException {
        FileWriter out = null;
        Cursor c = null;

        try {
            out = new FileWriter(outFile);

            Uri items = AppHideListUris.getAppHideListUri(appContext, false);
            c = resolver.query(items, null, null, null, null);
            ItemColumnIndices index = new ItemColumnIndices(c);

            JSONArray array = new JSONArray();
            if (c.moveToFirst()) {
                do {
                    array.put(desktopRowToJson(parentDir, manager, c, index));
                } while (c.moveToNext());
            }

            out.write(array.toString());
            out.flush();
        } finally {
            if (c != null) {
                c.close();
            }
            FileUtils3.closeQuietly(out);
        }
    }

    /**
     * Replaces all existing rows with those from inFile and returns a map from each inserted row's
     * old _id to its new id. Every row is parsed before the delete, so a malformed file throws
     * before anything is removed. A row whose container is a positive id that has not been
     * inserted yet goes to the back of the queue until that container row is inserted.
     */
    protected Map<Integer, Integer> restoreDesktopItems(
            File parentDir, File inFile, ContentResolver resolver,
            AppWidgetManager manager) throws IOException, JSONException {
        String content = FileUtils.readTextFile(inFile, 0, null);
        JSONArray array = new JSONArray(content);
        Queue<ContentValues> valuesQueue = new LinkedList<ContentValues>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                valuesQueue.add(desktopJsonToValues(parentDir, o));
            }
        }

        //清空桌面
        resolver.delete(AppHideListUris.getAppHideListUri(appContext, false), null, null);
        //旧ID到新ID的映射
        Map<Integer, Integer> oldToNewContainerIds = new HashMap<Integer, Integer>();
        // Counts the rows re-queued since the last insert. Trace with rows A (container 9) and B
        // (container 9) where no row has _id 9. A is polled, deferred becomes 1, which is not
        // above the remaining size 1, so A is re-queued. B is polled, deferred 2 exceeds 1, so B
        // is dropped. A is polled again, deferred 3 exceeds 0, so A is dropped. If B instead had
        // _id 9, it would be inserted, the counter would reset and A would then find its
        // container.
        int deferred = 0;
        while (!valuesQueue.isEmpty()) {
            ContentValues values = valuesQueue.poll();
            // Rows of item type 0 or 1 are skipped when their intent does not resolve; such skips
            // neither count as deferrals nor reset the counter.
            Integer itemType = values.getAsInteger("itemType");
            // 没有对应的App的图标不恢复
            if (itemType.equals(0)
                    || itemType.equals(1)) {
                if (!isIntentResolvable(values.getAsString("intent"))) {
                    continue;
                }
            }

            // Container values of zero or below are kept as they are; only positive ones are
            // looked up in the old-to-new map.
            int container = values.getAsInteger("container");
            // 所在容器尚未恢复时，放回队尾稍后处理
            if (container > 0 && !oldToNewContainerIds.containsKey(container)) {
                // 所有剩余项都在等待容器时，该项的容器不存在，丢弃
                if (++deferred > valuesQueue.size()) {
                    continue;
                }
                valuesQueue.add(values);
                continue;
            }

            if (container > 0) {
                values.put("container", oldToNewContainerIds.get(container));
            }

            // The widget provider names are removed before the insert. _id is removed too, so the
            // provider assigns a new id, which is recorded for child rows that name this row as
            // their container.
            stripWidgetFields(manager, values);
            int oldId = values.getAsInteger("_id");
            values.remove("_id");
            Uri newUri = resolver.insert(AppHideListUris.getAppHideListUri(appContext, false), values);
            int newId = (int) ContentUris.parseId(newUri);
            oldToNewContainerIds.put(oldId, newId);
            deferred = 0;
        }
        return oldToNewContainerIds;
    }

    /**
     * Parses the stored intent URI; an unparsable URI counts as unresolvable. The custom shortcut
     * action is accepted without a lookup, and any other intent counts only if the package manager
     * finds an activity for it.
     */
    protected boolean isIntentResolvable(String intentUri) {
        PackageManager pm = appContext.getPackageManager();
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            if (intent != null
                    && "com.norbelor.launcher.custom_shortcut_action"
                    .equals(intent.getAction())) {
                return true;
            }
            return pm.resolveActivity(intent, 0) != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Builds the settings JSON before opening the file, so a JSONException leaves the output file
     * untouched.
     */
    protected void writeSettingsBackup(File outFile) throws IOException,
            JSONException {
        FileWriter out = null;
        try {
            String json = buildSettingsJson(appContext).toString();
            out = new FileWriter(outFile);
            out.write(json);
            out.flush();
        } finally {
            FileUtils3.closeQuietly(out);
        }
    }

    /**
     * Collects the backup-key entries from the default, "launcher_preferences" and "locale"
     * preference files. Each entry is tagged with the file label that applySettings later uses to
     * pick the editor on restore.
     */
    protected JSONArray buildSettingsJson(Context context) throws JSONException {
        JSONArray array = new JSONArray();
        addPreferences(array, PreferenceManager.getDefaultSharedPreferences(context), "default");
        addPreferences(array, PreferenceHelper.getPreferences(context, "launcher_preferences", 1), "launcher_preferences");
        addPreferences(array, PreferenceHelper.getPreferences(context, "locale", 1), "locale");
        return array;
    }

    /**
     * Adds only entries whose key passes isBackupKey, copying each value as getAll returns it.
     */
    protected void addPreferences(JSONArray array, SharedPreferences sp, String fileName) throws JSONException {
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            final String key = e.getKey();
            if (!isBackupKey(key)) {
                continue;
            }

            addPreferenceEntry(array, fileName, key, e.getValue());
        }
    }

    /**
     * Writes one {filename, name, value, class} object. class holds the boxed type's full name,
     * such as "java.lang.Integer" for an int value. A null value gets no class, so applySettings
     * skips it.
     */
    protected void addPreferenceEntry(JSONArray array, String filename, String keyName, Object value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("filename", filename);
        o.put("name", keyName);
        o.put("value", value);
        if (value != null) {
            o.put("class", value.getClass().getName());
        }
        array.put(o);
    }

    /**
     * Writes every hide-list row as {_id, intent, pos} into one JSON array. Unlike the desktop
     * rows, this list uses AppHideListContract's URI and has no icon side files.
     */
    protected void writeAppHideList(File parentDir, File outFile, ContentResolver resolver)
            throws IOException, JSONException {
        FileWriter out = null;
        Cursor c = null;

        try {
            out = new FileWriter(outFile);

            Uri uri = AppHideListContract.getAppHideListUri(false);
            c = resolver.query(uri, null, null, null, null);
            IntentColumnIndices index = new IntentColumnIndices(c);

            JSONArray array = new JSONArray();

            if (c.moveToFirst()) {
                do {
                    array.put(hideListRowToJson(parentDir, c, index));
                } while (c.moveToNext());
            }

            out.write(array.toString());
            out.flush();
        } finally {
            if (c != null) {
                c.close();
            }
            FileUtils3.closeQuietly(out);
        }
    }

    private JSONObject hideListRowToJson(File parentDir, Cursor c, IntentColumnIndices index)
            throws JSONException {
        JSONObject obj = new JSONObject();
        long id = c.getLong(index.idColumn);
        obj.put("_id", id);
        obj.put("intent", c.getString(index.intentColumn));
        obj.put("pos", c.getInt(index.posColumn));
        return obj;
    }

    /**
     * Matches by prefix against every entry in keys; for example, "pref_typeface_title" is
     * accepted because it starts with "pref_typeface_". A null key or a null list is rejected.
     */
    protected boolean isBackupKey(String key) {
        if (key == null) {
            return false;
        }

        if (keys == null) {
            return false;
        }

        for (String backupKey : keys) {
            if (key.startsWith(backupKey)) {
                return true;
            }
        }

        return false;
    }

    protected void restoreSettings(File inFile, Context context)
            throws IOException, JSONException {
        String content = FileUtils.readTextFile(inFile, 0, null);
        JSONArray array = new JSONArray(content);
        applySettings(array, context);
    }

    /**
     * Writes entries back into the same three preference files. An entry missing class or value is
     * skipped, and a missing or unrecognised filename goes to "launcher_preferences". Keys are
     * checked against isBackupKey again, and classes other than the five listed are ignored. Float
     * values are read as double, which is how the JSON holds them, and then narrowed. All three
     * editors are committed only after the loop, so an exception inside the loop leaves all three
     * files unchanged.
     */
    protected void applySettings(JSONArray array, Context context)
            throws JSONException {
        if (array == null || array.length() <= 0) {
            return;
        }

        SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences launcherSP = PreferenceHelper.getPreferences(context, "launcher_preferences", 1);
        SharedPreferences localeSP = PreferenceHelper.getPreferences(context, "locale", 1);

        SharedPreferences.Editor defaultSPEditor = defaultSP.edit();
        SharedPreferences.Editor launcherSPEditor = launcherSP.edit();
        SharedPreferences.Editor localeEditor = localeSP.edit();

        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (!o.has("class") || !o.has("value")) {
                continue;
            }

            String clazz = o.getString("class");
            SharedPreferences.Editor ed = launcherSPEditor;
            if (o.has("filename")) {
                String fileName = o.getString("filename");
                if ("default".equals(fileName)) {
                    ed = defaultSPEditor;
                } else if ("locale".equals(fileName)) {
                    ed = localeEditor;
                }
            }
            String name = o.getString("name");

            if (isBackupKey(name)) {
                if (Boolean.class.getName().equals(clazz)) {
                    ed.putBoolean(name, o.getBoolean("value"));
                } else if (Integer.class.getName().equals(clazz)) {
                    ed.putInt(name, o.getInt("value"));
                } else if (Long.class.getName().equals(clazz)) {
                    ed.putLong(name, o.getLong("value"));
                } else if (String.class.getName().equals(clazz)) {
                    ed.putString(name, o.getString("value"));
                } else if (Float.class.getName().equals(clazz)) {
                    Double d = o.getDouble("value");
                    ed.putFloat(name, d.floatValue());
                }
            }
        }

        defaultSPEditor.commit();
        launcherSPEditor.commit();
        localeEditor.commit();
    }

    /**
     * Reads the whole file before deleting the current hide list. Each row is then inserted
     * without its _id so the provider assigns a new one; rows without pos are stored with -1.
     */
    protected void restoreAppHideList(File inFile, ContentResolver resolver)
            throws IOException, JSONException {
        String content = FileUtils.readTextFile(inFile, 0, null);
        JSONArray array = new JSONArray(content);

        Queue<ContentValues> valuesQueue = new LinkedList<ContentValues>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                valuesQueue.add(hideListRowToValues(o));
            }
        }
        Uri uri = AppHideListContract.getAppHideListUri(false);
        resolver.delete(uri, null, null);
        while (!valuesQueue.isEmpty()) {
            ContentValues values = valuesQueue.poll();
            values.remove("_id");
            uri = AppHideListContract.getAppHideListUri(false);
            resolver.insert(uri, values);
        }
    }

    private ContentValues hideListRowToValues(JSONObject obj)
            throws JSONException {
        ContentValues values = new ContentValues();
        long id = obj.getLong("_id");
        values.put("_id", id);
        values.put("intent", obj.getString("intent"));
        values.put("pos", obj.optInt("pos", -1));
        return values;
    }

    /**
     * Serialises one desktop row. For item type 4, the widget provider's package and class are
     * looked up from appWidgetId and stored when the manager still knows the widget. A non-null
     * icon blob is written to parentDir as "icon_" plus the row id, which desktopJsonToValues uses
     * to find it again.
     */
    private JSONObject desktopRowToJson(File parentDir, AppWidgetManager manager,
                                        Cursor c, ItemColumnIndices index)
            throws IOException, JSONException {
        JSONObject obj = new JSONObject();
        int itemType = c.getInt(index.itemTypeColumn);
        int appWidgetId = c.getInt(index.appWidgetIdColumn);
        int id = c.getInt(index.idColumn);
        obj.put("itemType", itemType);
        obj.put("appWidgetId", appWidgetId);

        if (itemType == 4) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
            if (info != null) {
                obj.put("widgetPackageName", info.provider.getPackageName());
                obj.put("widgetClassName", info.provider.getClassName());
            }
        }

        obj.put("container", c.getInt(index.containerColumn));
        obj.put("_id", id);
        obj.put("intent", c.getString(index.intentColumn));
        obj.put("screen", c.getInt(index.screenColumn));
        obj.put("title", c.getString(index.titleColumn));
        obj.put("spanX", c.getInt(index.spanXColumn));
        obj.put("spanY", c.getInt(index.spanYColumn));
        obj.put("cellX", c.getInt(index.cellXColumn));
        obj.put("cellY", c.getInt(index.cellYColumn));
        obj.put("iconPackage", c.getString(index.iconPackageColumn));
        obj.put("iconResource",
                c.getString(index.iconResourceColumn));
        obj.put("titlePackage",
                c.getString(index.titlePackageColumn));
        obj.put("titleResource",
                c.getString(index.titleResourceColumn));
        obj.put("iconType", c.getInt(index.iconTypeColumn));
        obj.put("category", c.getInt(index.categoryColumn));
        obj.put("system", c.getInt(index.systemColumn));
        byte[] iconData = c.getBlob(index.iconColumn);
        if (iconData != null) {
            FileOutputStream out = null;
            try {
                File f = new File(parentDir, "icon_" + id);
                out = new FileOutputStream(f);
                out.write(iconData);
            } finally {
                if (out != null) {
                    FileUtils3.closeQuietly(out);
                }
            }
        }

        return obj;
    }

    /**
     * Removes the widgetPackageName and widgetClassName entries that desktopJsonToValues added, so
     * they are not passed to the insert.
     */
    private void stripWidgetFields(AppWidgetManager manager, ContentValues values) {
        Integer itemType = values.getAsInteger("itemType");

        if (itemType.equals(4)) {
            String packageName = values
                    .getAsString("widgetPackageName");
            String className = values.getAsString("widgetClassName");
        }

        if (values.containsKey("widgetClassName")) {
            values.remove("widgetClassName");
        }

        if (values.containsKey("widgetPackageName")) {
            values.remove("widgetPackageName");
        }
    }


    /**
     * Rebuilds insert values from one JSON row. Required fields are read with getInt and throw
     * when absent; text fields default to null, category to -1 and system to 0. The original _id
     * is kept so restoreDesktopItems can map it. When an "icon_<id>" file exists in parentDir, it
     * is read back into the icon column.
     */
    private ContentValues desktopJsonToValues(File parentDir, JSONObject obj)
            throws IOException, JSONException {
        ContentValues values = new ContentValues();

        int origItemType = obj.getInt("itemType");
        int origId = obj.getInt("_id");

        int itemType = origItemType;
        String intent = obj.optString("intent", null);
        values.put("itemType", itemType);
        values.put("_id", origId);
        values.put("container", obj.getInt("container"));
        values.put("intent", intent);
        values.put("screen", obj.getInt("screen"));
        values.put("title", obj.optString("title", null));
        final int spanX = obj.getInt("spanX");
        final int spanY = obj.getInt("spanY");
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("cellX", obj.getInt("cellX"));
        values.put("cellY", obj.getInt("cellY"));
        values.put("iconPackage", obj.optString("iconPackage", null));
        values.put("iconResource", obj.optString("iconResource", null));
        values.put("titlePackage", obj.optString("titlePackage", null));
        values.put("titleResource", obj.optString("titleResource", null));
        values.put("iconType", obj.getInt("iconType"));
        values.put("category", obj.optInt("category", -1));
        values.put("system", obj.optInt("system", 0));
        values.put("appWidgetId", obj.getInt("appWidgetId"));

        if (obj.has("widgetClassName")) {
            values.put("widgetClassName", obj
                    .optString("widgetClassName", null));
        }

        if (obj.has("widgetPackageName")) {
            values.put("widgetPackageName", obj
                    .optString("widgetPackageName", null));
        }

        File f = new File(parentDir, "icon_" + origId);
        if (f.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(f);
                byte[] data = IoUtils.readAll(in);
                values.put("icon", data);
            } finally {
                FileUtils3.closeQuietly(in);
            }
        }
        return values;
    }
}
