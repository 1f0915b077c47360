/*
 * Saves the desktop rows, settings and hide list as the "desktop", "settings" and "appHideList"
 * part files of "idesktop.zip", and restores them in the same order. Each step advances the
 * optional progress counter once, so a full run advances it three times in either direction. The
 * settings backup adds default screen values when the default preferences do not define them.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 处理桌面数据的备份
 */
public class DesktopBackupHelper extends BackupHelper {

    public DesktopBackupHelper(Context context) {
        super(context);
    }

    /**
     * Writes the three part files into the scratch directory; the desktop step also places icon
     * files there.
     */
    @Override
    protected void performBackup(File parentDir, BackupProgress progress)
            throws IOException, JSONException {
        ContentResolver resolver = appContext.getContentResolver();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

        File desktopFile = new File(parentDir, "desktop");
        File settingsFile = new File(parentDir, "settings");
        File appHideListFile = new File(parentDir, "appHideList");

        writeDesktopBackup(parentDir, desktopFile, resolver, appWidgetManager);
        if (progress != null) {
            progress.advance();
        }

        writeSettingsBackup(settingsFile);
        if (progress != null) {
            progress.advance();
        }
        writeAppHideList(parentDir, appHideListFile, resolver);
        if (progress != null) {
            progress.advance();
        }
    }

    /**
     * Desktop rows are restored first, then settings. The hide list is restored only when its file
     * exists, so a zip without it still restores the other parts, and progress advances for that
     * step either way.
     */
    @Override
    protected void performRestore(File parentDir, BackupProgress progress)
            throws IOException, JSONException {
        ContentResolver resolver = appContext.getContentResolver();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

        File backupFile = getBackupFile();
        if (!backupFile.exists() || !backupFile.canRead()) {
            return;
        }

        File desktopFile = new File(parentDir, "desktop");
        File settingsFile = new File(parentDir, "settings");
        File appHideListFile = new File(parentDir, "appHideList");

        restoreDesktopItems(parentDir, desktopFile, resolver, appWidgetManager);
        if (progress != null) {
            progress.advance();
        }

        restoreSettings(settingsFile, appContext);
        if (progress != null) {
            progress.advance();
        }

        if (appHideListFile.exists()) {
            restoreAppHideList(appHideListFile, resolver);
        }
        if (progress != null) {
            progress.advance();
        }
    }

    /**
     * Adds "pref_screen_numher" as 1 and "pref_default_screen" as 0 under the "default" label when
     * the default preferences lack them, so a restore from this backup sets both. Both keys are in
     * the backup list, so applySettings accepts them as java.lang.Integer entries.
     */
    @Override
    protected JSONArray buildSettingsJson(Context context)
            throws JSONException {
        JSONArray arr = super.buildSettingsJson(context);
        SharedPreferences defaultSP = PreferenceManager.getDefaultSharedPreferences(context);
        // 未设置屏幕数和默认屏幕时写入默认值
        if (!defaultSP.contains("pref_screen_numher")) {
            addPreferenceEntry(arr, "default", "pref_screen_numher", 1);
        }

        if (!defaultSP.contains("pref_default_screen")) {
            addPreferenceEntry(arr, "default", "pref_default_screen", 0);
        }
        return arr;
    }

    @Override
    protected String getBackupFileName() {
        return "idesktop.zip";
    }
}
