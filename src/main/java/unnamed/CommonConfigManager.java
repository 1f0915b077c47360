/*
 * Keeps a downloaded configuration string cached in preferences and refreshes it on a schedule
 * that is also stored there. A lazily created singleton reloads the last update time, interval and
 * failure count. Static entry points either start a background refresh when online and due, or run
 * a due-only refresh on the calling thread. update() downloads the string and caches it only on
 * success. It always records the timestamp and the next interval, and after a failure it shortens
 * the interval to one hour. A key set records keys already notified since the last successful
 * download.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

public class CommonConfigManager {

    private static final String KEY_COMMON_CONFIG_UPDATE_TIMESTAMP = "pref_key_common_config_update_timestamp";
    private static final String KEY_COMMON_CONFIG_UPDATE_INTERVAL = "pref_key_common_config_update_interval";
    private static final String KEY_COMMON_CONFIG_UPDATE_FAIL_TIMES = "pref_key_common_config_update_fail_times";
    private static final String KEY_COMMON_CONFIG_LOCAL_CACHE = "pref_key_common_config_local_cache";
    private static final String COMMON_CONFIG_URL_FORMAT = "https://api.config-host.example/clients/config.json?v=%s&s=%s";
    /**
     * 24 hours in milliseconds (86,400,000), the interval after a success and after too many
     * failures.
     */
    private static final long UPDATE_INTERVAL_DEFAULT = 86400000L;
    /**
     * One hour in milliseconds (3,600,000), the retry interval after failures one to three.
     */
    private static final long UPDATE_INTERVAL_WHEN_FAIL = 3600000L;
    /**
     * Consecutive failures raise failCount to 1, 2 and 3, each keeping the one-hour interval. The
     * fourth makes it 4, which exceeds 3, so it resets to 0 and the next attempt waits a full day.
     */
    private static final int UPDATE_FAIL_TIMES_THRESHOLD = 3;

    /**
     * Created on the first getInstance call and reused afterwards; holds the schedule state read
     * from preferences.
     */
    private static CommonConfigManager instance;

    /**
     * Filled by addKeyAndNotify under its own monitor and emptied after each successful download,
     * so isKeyNew reports true again for every key.
     */
    private HashSet<String> pendingKeys = new HashSet<String>();

    private long lastUpdateTime;
    private long updateInterval;
    /**
     * volatile because maybeUpdate reads it without the lock while update sets it inside its
     * synchronized body on another thread.
     */
    private volatile boolean updating;
    private int failCount;

    private CommonConfigManager(Context context) {
        // A missing timestamp reads as 0, which makes the first isUpdateDue check true.
        lastUpdateTime = PreferenceHelper.getLong2(context, KEY_COMMON_CONFIG_UPDATE_TIMESTAMP, 0L);
        updateInterval = PreferenceHelper.getLong2(context, KEY_COMMON_CONFIG_UPDATE_INTERVAL, UPDATE_INTERVAL_DEFAULT);
        failCount = PrefsFactory.getPrefs(context).getInt(KEY_COMMON_CONFIG_UPDATE_FAIL_TIMES, 0);
    }

    private static CommonConfigManager getInstance(Context context, boolean update) {
        if (instance == null) {
            instance = new CommonConfigManager(context);
        }
        if (update) {
            instance.maybeUpdate(context);
        }
        return instance;
    }

    private void maybeUpdate(Context context) {
        // The due check runs on the caller's thread. The download runs on a new thread through
        // ConfigUpdateTask, which skips the interval check because it was already made here.
        if (!updating && NetworkUtils3.isOnline(context) && isUpdateDue(context)) {
            new Thread(new ConfigUpdateTask(this, context)).start();
        }
    }

    /**
     * synchronized, so downloads run one at a time. onlyIfDue false skips the interval check but
     * not the updating guard.
     */
    final synchronized void update(Context context, boolean onlyIfDue) {
        if (!updating && (!onlyIfDue || isUpdateDue(context))) {
            updating = true;
            boolean success = false;
            try {
                int versionCode = ExternalLinks.getVersionCode(context, context.getPackageName());
                String url = String.format(COMMON_CONFIG_URL_FORMAT, versionCode, AppInfo4.getSignature(context));
                // A null result counts as a failure and leaves the previously cached string in
                // place.
                String config = new LauncherHttpClient(context).getString4(url, null);
                if (config != null) {
                    PreferenceHelper.putString(context, KEY_COMMON_CONFIG_LOCAL_CACHE, config);
                    success = true;
                }
            } finally {
                // This block runs even if the request throws, so the timestamp and the failure
                // interval are still saved before the exception propagates.
                updating = false;
                lastUpdateTime = System.currentTimeMillis();
                PreferenceHelper.putLong(context, KEY_COMMON_CONFIG_UPDATE_TIMESTAMP, lastUpdateTime);
                if (success) {
                    updateInterval = UPDATE_INTERVAL_DEFAULT;
                    failCount = 0;
                    PrefsFactory.getPrefs(context).edit().putInt(KEY_COMMON_CONFIG_UPDATE_FAIL_TIMES, failCount).apply();
                    synchronized (pendingKeys) {
                        pendingKeys.clear();
                    }
                } else {
                    // retry sooner after a failure, but fall back to the normal interval after repeated failures
                    if (++failCount > UPDATE_FAIL_TIMES_THRESHOLD) {
                        updateInterval = UPDATE_INTERVAL_DEFAULT;
                        failCount = 0;
                    } else {
                        updateInterval = UPDATE_INTERVAL_WHEN_FAIL;
                    }
                    PrefsFactory.getPrefs(context).edit().putInt(KEY_COMMON_CONFIG_UPDATE_FAIL_TIMES, failCount).apply();
                }
                PreferenceHelper.putLong(context, KEY_COMMON_CONFIG_UPDATE_INTERVAL, updateInterval);
            }
        }
    }

    private boolean isUpdateDue(Context context) {
        // Example: with the last update one hour ago and the one-hour failure interval, 3,600,000
        // >= 3,600,000, so an update is due.
        return System.currentTimeMillis() - lastUpdateTime >= updateInterval;
    }

    /**
     * Returns the cached string at once, possibly stale or empty, while a due refresh may start in
     * the background.
     */
    public static String getLocalConfig(Context context) {
        getInstance(context, true);
        return PreferenceHelper.getString3(context, KEY_COMMON_CONFIG_LOCAL_CACHE, "");
    }

    public static String refreshAndGetConfig(Context context) {
        // Downloads on the calling thread when due, then returns the cache, or an empty string if
        // nothing was ever stored.
        getInstance(context, false).update(context, true);
        return PreferenceHelper.getString3(context, KEY_COMMON_CONFIG_LOCAL_CACHE, "");
    }

    public static void ensureUpdated(Context context) {
        getInstance(context, true);
    }

    /**
     * True when the key was not recorded since the last successful download. It never triggers an
     * update.
     */
    public static boolean isKeyNew(Context context, String key) {
        CommonConfigManager instance = getInstance(context, false);
        synchronized (instance.pendingKeys) {
            return !instance.pendingKeys.contains(key);
        }
    }

    /**
     * A null callback does nothing. Otherwise addKeyAndNotify runs on a new thread, so the
     * callback is invoked off the caller's thread.
     */
    public static void fetchAsync(Context context, String key, CommonConfigCallback callback) {
        if (callback != null) {
            new Thread(new ConfigFetchTask(context, key, callback)).start();
        }
    }

    public static void addKeyAndNotify(Context context, String key, CommonConfigCallback callback) {
        CommonConfigManager instance = getInstance(context, false);
        // Refreshes first when due so the callback sees the newest cache. The key is recorded only
        // after the callback returns.
        instance.update(context, true);
        callback.onConfigLoaded(context, PreferenceHelper.getString3(context, KEY_COMMON_CONFIG_LOCAL_CACHE, ""));
        synchronized (instance.pendingKeys) {
            instance.pendingKeys.add(key);
        }
    }
}
