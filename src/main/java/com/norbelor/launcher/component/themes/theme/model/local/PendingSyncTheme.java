package com.norbelor.launcher.component.themes.theme.model.local;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PreferenceHelper;
import unnamed.ThemeBackup;

/**
 * A theme listed in pref_theme_pending_sync (restored from a backup) but not downloaded yet. It
 * cannot be applied until it is downloaded.
 */
public class PendingSyncTheme extends Theme {

    private final String syncKey;
    private final String name;

    public PendingSyncTheme(Context context, String syncKey, String name) {
        super(context, DownloadedTheme.PREFIX + syncKey);
        this.syncKey = syncKey;
        this.name = name;
    }

    public String getSyncKey() {
        return syncKey;
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }

    @Override
    protected Info loadInfo() {
        Info info = new Info();
        info.name = name;
        return info;
    }

    /**
     * Entries whose key matches no downloaded theme, without duplicates; the preference is
     * rewritten to keep only these.
     */
    public static List<Theme> loadPendingSync(Context context, List<Theme> downloaded) {
        List<Theme> themes = new ArrayList<Theme>();
        String pendings = PreferenceHelper.getString(context, "theme", "pref_theme_pending_sync", "");
        if (TextUtils.isEmpty(pendings)) {
            return themes;
        }
        Set<String> filters = new HashSet<String>();
        if (downloaded != null) {
            for (Theme t : downloaded) {
                String key = ThemeBackup.themeKey(t);
                if (!TextUtils.isEmpty(key)) {
                    filters.add(key);
                }
            }
        }
        try {
            JSONArray array = new JSONArray(pendings);
            JSONArray newPendings = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String key = json.optString("key");
                if (TextUtils.isEmpty(key) || filters.contains(key)) {
                    continue;
                }
                themes.add(new PendingSyncTheme(context, key, json.optString("name", key)));
                newPendings.put(json);
                filters.add(key);
            }
            PreferenceHelper.putString(context, "theme", "pref_theme_pending_sync", newPendings.toString());
        } catch (Exception e) {
        }
        return themes;
    }
}
