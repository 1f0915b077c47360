/*
 * Fetches a JSON description of recommended-game images, turns each registered resource's entries
 * into download tasks, and hands them to ResourceDownloader through this provider. When the
 * download succeeds the fetched string is saved to preferences. On failure only an accepted
 * another_game entry is merged into the old cache. Readers such as isReady, getRandomResourcePath
 * and the another_game getters reparse that cached string on every call. deleteStaleFiles removes
 * image files the cached JSON no longer lists, and refreshShortcut rewrites the launcher's
 * recommend-game shortcut on the main thread. isReady also schedules a background check, at most
 * once per day, that reruns the update when the remote JSON differs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorGameManager implements ResourceProvider {
    /**
     * Every resource writes into and validates against this single directory.
     */
    public static final String imageDir = StoragePaths.getLaunchTestPath("vendorgame/image");
    /**
     * Fetching is enabled only when a nonzero recommend-game URL id is configured.
     */
    public static final boolean enabled = RecommendGameConfig.recommendGameUrlId != 0;
    Context context;
    private Map<String, ResourceItem> resources;
    /**
     * Cleared and refilled by each update; getDownloadItems returns this same list.
     */
    List<DownloadItem> downloadTasks;
    /**
     * Snapshot of the map values used for all iteration, so resource order follows HashMap order
     * and is unspecified.
     */
    ResourceItem[] resourceArray;

    private VendorGameManager(Context context) {
        downloadTasks = new ArrayList<DownloadItem>(5);
        this.context = context;
        resources = new HashMap<String, ResourceItem>();
        // The third argument is persist and the optional fourth is strict; locker_bg is the one
        // resource created with persist false.
        resources.put("lockscreen_fg", new ArrayResource(this, "lockscreen_fg", true));
        resources.put("lockscreen_bg",  new ArrayResource(this, "lockscreen_bg", true));
        resources.put("guide_first", new ArrayResource(this, "guide_first", true));
        resources.put("guide_second", new ArrayResource(this, "guide_second", true));
        // Unlike the others, another_game holds a single icon URL inside an object, not an array.
        resources.put("another_game", new AnotherGameResource(this, "another_game", "icon"));
        resources.put("boost_bg", new ArrayResource(this, "boost_bg", true, true));
        resources.put("boost_head", new ArrayResource(this, "boost_head", true, true));
        resources.put("locker_bg", new ArrayResource(this, "locker_bg", false, true));
        resources.put("folder_bg", new ArrayResource(this, "folder_bg", true, true));
        resourceArray = new ResourceItem[resources.size()];
        resources.values().toArray(resourceArray);
    }

    /**
     * Ready means enabled, a parsable cache, and every resource except another_game validating.
     * another_game is optional and is checked by hasAnotherGame instead.
     */
    public boolean isReady() {
        if (!enabled) {
            return false;
        }
        JSONObject json = getCachedJson();
        if (json == null) {
            return false;
        }
        for (ResourceItem res : resourceArray) {
            if (res.name.equals("another_game")) {
                continue;
            }
            if (!res.isValid(json)) {
                return false;
            }
        }
        // Only a ready result reaches the daily update check.
        checkUpdateTime();
        return true;
    }

    public boolean hasAnotherGame() {
        try {
            JSONObject json = new JSONObject(getCachedJsonString());
            ResourceItem item = resources.get("another_game");
            // isValid returns true when the cached entry lacks icon, pkg_name or name. It returns
            // false only for an unparsable cache or a missing or undecodable icon file.
            return item.isValid(json);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Gathers every cached file path of the array resource with this name and picks one at random.
     * No matching resource, no cache or an empty array leaves the list empty; nextInt(0) then
     * throws and the method returns null.
     */
    public String getRandomResourcePath(String name) {
        try {
            ArrayList<String> list = new ArrayList<String>();
            for (ResourceItem item : resourceArray) {
                if (item instanceof ArrayResource) {
                    ArrayResource array = (ArrayResource) item;
                    if (!item.name.equals(name)) {
                        continue;
                    }
                    for (int i = 0; i < array.getCount(); ++i) {
                        list.add(array.getFilePath(i));
                    }
                }
            }
            // Seeded from the clock on each call, so picks vary between calls.
            int index = new Random(System.currentTimeMillis()).nextInt(list.size());
            return list.get(index);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Complete means icon, pkg_name and name are all present and non-empty.
     */
    boolean isAnotherGameValid(JSONObject json) {
        JSONObject anotherGame = json.optJSONObject("another_game");
        if (anotherGame != null
                && anotherGame.has("icon")
                && !StringUtils.isEmpty(anotherGame.optString("icon"))
                && anotherGame.has("pkg_name")
                && !StringUtils.isEmpty(anotherGame.optString("pkg_name"))
                && anotherGame.has("name")
                && !StringUtils.isEmpty(anotherGame.optString("name"))) {
            return true;
        }
        return false;
    }

    /**
     * True only when the cache parses and holds a complete another_game entry; refreshShortcut
     * uses this as its gate.
     */
    public boolean isCacheValid() {
        try {
            String json = getCachedJsonString();
            JSONObject jsonObject = new JSONObject(json);
            return isAnotherGameValid(jsonObject);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Returns an empty string when the cached JSON does not parse.
     */
    public String getAnotherGameName() {
        String name = "";
        try {
            String json = getCachedJsonString();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject anotherGame = jsonObject.optJSONObject("another_game");
            name = anotherGame.optString("name");
        } catch (JSONException e) {
        }
        return name;
    }

    public String getAnotherGamePkgName() {
        String pkgName = "";
        try {
            String json = getCachedJsonString();
            JSONObject jsonObject = new JSONObject(json);
            JSONObject anotherGame = jsonObject.optJSONObject("another_game");
            pkgName = anotherGame.optString("pkg_name");
        } catch (JSONException e) {
        }
        return pkgName;
    }

    /**
     * Yields null when getFilePath finds no icon URL or the file cannot be decoded.
     */
    public Bitmap getAnotherGameIcon() {
        AnotherGameResource item = (AnotherGameResource) resources.get("another_game");
        String filePath = item.getFilePath("icon");
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Synchronous update that needs a network connection and no running download for this
     * provider's version. It returns the downloader's result, or false when offline, busy, or when
     * any step throws.
     */
    public boolean updateResources() {
        if (NetworkUtils3.isConnected(context)
                && !ResourceDownloader.isDownloading(getVersion())) {
            // The flag is reset here and set back to true by refreshShortcut once a matching
            // shortcut has been rewritten.
            PreferenceHelper.putBoolean(context,
                    "vendor_game_preferences",
                    "pref_key_update_another_game", false);
            // Prunes against the old cache before it is replaced, so files still listed there
            // survive the download.
            deleteStaleFiles();
            try {
                String jsonString = fetchJson();
                JSONObject json = new JSONObject(jsonString);
                downloadTasks.clear();
                for (ResourceItem item : resourceArray) {
                    item.addTasks(downloadTasks, json);
                }
                boolean success = ResourceDownloader.download(context, this);
                if (success) {
                    // Only a full success replaces the whole cached string.
                    saveJson(jsonString);
                    refreshShortcut();
                } else {
                    // On failure the old cache is kept, and only the new another_game entry is
                    // merged in when isValid accepts it.
                    saveAnotherGame(jsonString);
                    refreshShortcut();
                }
                return success;
            } catch (Throwable t) {
            }
        }
        return false;
    }

    /**
     * Query parameters come from buildQuery, so their order follows HashMap iteration.
     */
    final String fetchJson() {
        String url = RecommendGameConfig.recommendGameUrl + "?" + buildQuery();
        LauncherHttpClient client = new LauncherHttpClient(context);
        return client.getString4(url, null);
    }

    /**
     * Runs the same steps as updateResources on a new thread and returns true only to say the
     * thread started. The callback is invoked on that worker thread.
     */
    public boolean updateResourcesAsync(final UpdateCallback callback) {
        if (NetworkUtils3.isConnected(context)
                && !ResourceDownloader.isDownloading(getVersion())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PreferenceHelper.putBoolean(context,
                            "vendor_game_preferences",
                            "pref_key_update_another_game", false);
                    deleteStaleFiles();
                    // fetchJson sits outside the try, so an exception from it ends the thread
                    // without any callback.
                    String jsonString = fetchJson();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        downloadTasks.clear();
                        for (ResourceItem item : resourceArray) {
                            item.addTasks(downloadTasks, json);
                        }
                        boolean success = ResourceDownloader.download(context, VendorGameManager.this);
                        if (success) {
                            saveJson(jsonString);
                            refreshShortcut();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                // onFailure is called before the another_game merge and shortcut
                                // refresh run.
                                callback.onFailure("download: fail");
                            }
                            saveAnotherGame(jsonString);
                            refreshShortcut();
                        }
                    } catch (Throwable t) {
                        if (callback != null) {
                            // The failure message carries the raw fetched text and the exception
                            // message.
                            callback.onFailure("json:" + jsonString + "=>" + t.getMessage());
                        }
                    }
                }
            }).start();
            return true;
        }
        return false;
    }

    /**
     * Merges the new another_game object into the cached JSON, or into an empty object when
     * nothing is cached, keeping every other key. Any exception leaves the cache unchanged.
     */
    final void saveAnotherGame(String jsonString) {
        String oldJsonString = getCachedJsonString();
        if (StringUtils.isEmpty(oldJsonString)) {
            oldJsonString = "{}";
        }
        try {
            AnotherGameResource resource = (AnotherGameResource) resources.get("another_game");
            JSONObject json = new JSONObject(jsonString);
            if (resource.isValid(json)) {
                JSONObject oldJson = new JSONObject(oldJsonString);
                oldJson.put("another_game", json.getJSONObject("another_game"));
                saveJson(oldJson.toString());
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Does nothing unless the cache has a complete another_game entry and a Launcher can be
     * reached through the App's launcher reference.
     */
    final void refreshShortcut() {
        if (isCacheValid()) {
            LauncherCallbacks callback = App.getInstance().getLauncherRef() == null
                    ? null : App.getInstance().getLauncherRef().get();
            final Launcher launcher = callback == null ? null : callback.getLauncher();
            if (launcher == null) {
                return;
            }
            // The shortcut changes run on the main thread via the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (LaunchableItem item : ((LauncherModel) App.getInstance().getController()).getFlaggedItems()) {
                        // Only shortcuts whose intent type is "special_for_game_recommend" are
                        // rewritten.
                        if (item instanceof AppShortcutItem && item.getIntent() != null
                                && !StringUtils.isEmpty(item.getIntent().getType())
                                && item.getIntent().getType().equals("special_for_game_recommend")) {

                            AppShortcutItem shortcut = (AppShortcutItem) item;
                            shortcut.iconType = 1;
                            // Each getter below reparses the cached JSON, so all fields reflect
                            // the same saved data.
                            shortcut.customIcon = getAnotherGameIcon();
                            shortcut.titleResource = new Intent.ShortcutIconResource();
                            shortcut.titleResource.packageName = getAnotherGamePkgName();
                            shortcut.titleResource.resourceName = getAnotherGameName();
                            shortcut.title = getAnotherGameName();
                            shortcut.iconHolder = new IconHolder(shortcut.customIcon);
                            shortcut.iconResource = null;
                            // The shortcut is persisted to the database first, then the launcher
                            // is told to redraw it.
                            DbManager.updateShortcutInfo(launcher, shortcut);

                            List shortcuts = new ArrayList();
                            shortcuts.add(shortcut);
                            launcher.updateShortcuts(shortcuts, null);

                            PreferenceHelper.putBoolean(context,
                                    "vendor_game_preferences",
                                    "pref_key_update_another_game", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the other readers, this throws IllegalStateException instead of returning false when
     * no cached JSON parses.
     */
    public boolean hasResource(String name) {
        JSONObject json = getCachedJson();
        if (json != null) {
            return json.optJSONArray(name) != null && json.optJSONArray(name).length() > 0;
        }
        throw new IllegalStateException("no json or json format error");
    }

    /**
     * Stores the raw string; every reader reparses it.
     */
    final void saveJson(String jsonString) {
        PreferenceHelper.putString(context,
                "vendor_game_preferences",
                "pref_key_resources_json",
                jsonString);
    }

    /**
     * Returns null when the cached string does not parse as a JSON object.
     */
    final JSONObject getCachedJson() {
        try {
            String json = getCachedJsonString();
            return new JSONObject(json);
        } catch (JSONException e) {
        }
        return null;
    }

    final String getCachedJsonString() {
        return PreferenceHelper.getString2(context,
                "vendor_game_preferences",
                "pref_key_resources_json", "");
    }

    /**
     * Each call builds a fresh manager; instances share only preferences and the static directory.
     */
    public static VendorGameManager create(Context context) {
        return new VendorGameManager(context);
    }

    @Override
    public List<DownloadItem> getDownloadItems(Context context) {
        return downloadTasks;
    }

    /**
     * Passed to ResourceDownloader.isDownloading to test for a running download of this provider.
     */
    @Override
    public int getVersion() {
        return 8;
    }

    /**
     * The first call only records the time. Later calls start a background check once more than
     * 86,400,000 ms (24 h) have passed since the stamp. Being synchronized, the read and the stamp
     * happen as one step, so concurrent callers cannot both start a check.
     */
    private synchronized void checkUpdateTime() {
        long lastCheckTime = PreferenceHelper.getLong3(context,
                "vendor_game_preferences", "pref_key_checkupdate_time", 0L);
        final long DEFAULT_INTERVAL = 24 * 60 * 60 * 1000;
        if (lastCheckTime == 0) {
            PreferenceHelper.putLong(context,
                    "vendor_game_preferences", "pref_key_checkupdate_time", System.currentTimeMillis());
        } else if (System.currentTimeMillis() - lastCheckTime > DEFAULT_INTERVAL) {
            // The time is stamped before fetching, so a failed fetch still waits another
            // full day.
            PreferenceHelper.putLong(context, "vendor_game_preferences",
                    "pref_key_checkupdate_time", System.currentTimeMillis());
            // fetch the remote json and run a full update only if it differs from the cached one
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Taken before the fetch so the comparison uses the cache as it was.
                    String curJson = getCachedJsonString();
                    String json = fetchJson();
                    // Pruning is skipped while a download runs, since files it is writing are not
                    // yet listed in the cache.
                    if (!ResourceDownloader.isDownloading(getVersion())) {
                        deleteStaleFiles();
                    }
                    // An empty cache or an empty fetch skips the update. Otherwise any textual
                    // difference runs a full updateResources on this thread.
                    if (!StringUtils.isEmpty(curJson) && !StringUtils.isEmpty(json)) {
                        if (!curJson.equals(json)) {
                            updateResources();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Keeps only paths reported by collectFiles for the cached JSON. With no cached JSON, every
     * regular file in the directory is deleted, "-tmp" files included; subdirectories are left
     * alone.
     */
    final void deleteStaleFiles() {
        JSONObject json = getCachedJson();
        List<String> validFiles = new ArrayList<String>();
        if (json != null) {
            for (ResourceItem item : resourceArray) {
                item.collectFiles(json, validFiles);
            }
        }
        //remove invalid files in resource dir
        File[] files = (new File(getImageDir())).listFiles();
        // listFiles returns null when the directory does not exist.
        if (files != null) {
            for (File f : files) {
                // Matching compares strings, so a kept path counts only if it equals the file's
                // absolute path exactly.
                if (!validFiles.contains(f.getAbsolutePath())
                        && f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Collects screen-size and locale parameters. An exception stops filling, and whatever was
     * already put is still encoded.
     */
    private String buildQuery() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        try {
            int shortSide = DisplayUtils.getShortSide(App.getInstance());
            int longSide = DisplayUtils.getLongSide(App.getInstance());
            // Example: a 720x1184 screen reports h=1280, while a 1080x1920 screen reports h=1920.
            int useHeight = (shortSide == 720 || shortSide == 800) && longSide > 1000 && longSide <= 1280 ? 1280 : longSide;
            parameters.put("h", Integer.toString(useHeight));
            parameters.put("w", Integer.toString(shortSide));
            // Half the short side, e.g. 360 for a 720-wide screen.
            parameters.put("cw", Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / 2));
            parameters.put("lc", LauncherUtils.getLocaleTag(App.getInstance()));
            parameters.put("pid", DeviceInfo.getPid(App.getInstance()));
            parameters.put("lang", LauncherUtils.getLocaleString(App.getInstance()));
        } catch (Exception e) {
        }
        return encodeParams(parameters);
    }

    /**
     * Joins the non-empty values as key=value pairs separated by "&", URL-encoding each value.
     * Null and empty values are dropped.
     */
    private String encodeParams(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder("");
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            if (value != null && value.length() > 0) {
                // The first pair gets no leading separator.
                if (!builder.toString().equals("")) {
                    builder.append("&");
                }
                builder.append(key).append("=").append(URLEncoder.encode(value));
            }
        }
        return builder.toString();
    }

    protected String getImageDir() {
        return imageDir;
    }
}
