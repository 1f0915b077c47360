/*
 * Keeps one shared copy of the online config loaded from preferences, and refreshes it from two
 * remote endpoints at most once per timeout on a background thread. getAdConfig goes through
 * getInstance, which first reloads from preferences if they hold a newer copy, then builds an
 * AdConfig2 over the "ad" section and starts a fetch when the copy is old enough. The fetch merges
 * new "ad" and "no" sections into a copy of the current config, stores it, and drops the cached
 * readers so the next call rebuilds them. The static getters resolve key paths, preferring a
 * per-network-type section.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    // 2 hours
    private static final long CONFIG_TIMEOUT = 2 * 60 * 60 * 1000;

    /**
     * Fixed true, so each fetch requests the ad section as well as the main one.
     */
    final boolean adEnabled = true;

    private static ConfigManager instance = null;

    /**
     * Cached readers over config; set to null whenever config is replaced so they are rebuilt from
     * the new data.
     */
    HashProvider hashProvider;
    AdConfig2 adConfig;
    JSONObject config;
    /**
     * Epoch milliseconds of the last fetch start, mirrored in preferences so the timeout holds
     * across restarts.
     */
    private long configTime;
    /**
     * Keeps a second fetch from starting while one thread runs; cleared in a finally block so a
     * failed fetch does not block later ones.
     */
    boolean fetching = false;
    /**
     * Seeded from the clock and shared with every AdConfig2 for its chance checks.
     */
    private Random random = new Random(System.currentTimeMillis());

    public static ConfigManager getInstance(Context context) {
        // Lazily creates the single instance; every call, not just the first, also checks for a
        // newer stored copy.
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        instance.reloadIfExpired(context);
        return instance;
    }

    public static AdConfig2 getAdConfig(Context context) {
        return getInstance(context).getOrCreateAdConfig(context);
    }

    private ConfigManager(Context context) {
        configTime = PreferenceHelper.getLong3(context, "appsg", "pref_online_config_time", 0L);
        config = readStoredConfig(context);
    }

    private synchronized void reloadIfExpired(Context context) {
        // Only an in-memory copy older than the timeout is compared with preferences, and only a
        // strictly newer stored time reloads; equal times leave everything as is.
        if (System.currentTimeMillis() - configTime > CONFIG_TIMEOUT) {
            long newTime = PreferenceHelper.getLong3(context, "appsg", "pref_online_config_time", 0L);
            if (newTime > configTime) {
                configTime = newTime;
                config = readStoredConfig(context);
                adConfig = null;
                hashProvider = null;
            }
        }
    }

    private JSONObject readStoredConfig(Context context) {
        JSONObject config;
        try {
            // An empty or unparsable stored string yields an empty object, so config is never null
            // after this.
            config = new JSONObject(PreferenceHelper.getString2(context, "appsg", "pref_online_config", ""));
        } catch (Exception e) {
            config = new JSONObject();
        }
        return config;
    }

    public void expireConfigTime(Context context) {
        // Backdates the time by exactly the timeout, so the next fetchOnlineConfig age test (>=
        // timeout) passes.
        configTime = System.currentTimeMillis() - CONFIG_TIMEOUT;
        PreferenceHelper.putLong(context, "appsg", "pref_online_config_time", configTime);
    }

    public synchronized AdConfig2 getOrCreateAdConfig(final Context context) {
        if (adConfig == null) {
            // A missing "ad" section still gives an AdConfig2, which then answers every query with
            // its defaults.
            JSONObject adJson = config.optJSONObject("ad");
            if (adJson == null) {
                adJson = new JSONObject();
            }
            adConfig = new AdConfig2(context, adJson, random);
        }
        // Runs on each call, even when the cached reader is reused; a later fetch replaces
        // adConfig rather than updating the object already returned.
        fetchOnlineConfig(context);
        return adConfig;
    }

    private void fetchOnlineConfig(final Context context) {
        if (!fetching && NetworkUtils3.isNetworkAvailable(context) && System.currentTimeMillis() - configTime >= CONFIG_TIMEOUT) {
            fetching = true;
            // The time is set and persisted before the request, so a failed fetch still waits a
            // full timeout before the next try.
            configTime = System.currentTimeMillis();
            PreferenceHelper.putLong(context, "appsg", "pref_online_config_time", configTime);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject merged;
                            try {
                                // Copying through toString keeps every stored section the fetch
                                // does not replace; a failed copy starts from an empty object.
                                merged = config == null ? null : new JSONObject(config.toString());
                            } catch (Exception e) {
                                merged = null;
                            }
                            if (merged == null) {
                                merged = new JSONObject();
                            }
                            // The stored hashes are appended to each request; a null result from
                            // either request leaves that section of the copy unchanged.
                            JSONObject fetchedAd = adEnabled ? fetchConfig(context, "https://i.appconfig.example/adscfg?a=%s&v=%s&s=%s&gp=%s&gs=%s&fb=%s&uid=%s", adConfig == null ? "" : adConfig.getHash(context)) : null;
                            JSONObject fetchedMain = fetchConfig(context, "https://cfg.appconfig.example/main?a=%s&v=%s&s=%s&gp=%s&gs=%s&fb=%s&uid=%s", hashProvider == null ? "" : hashProvider.getHash(context));
                            if (fetchedAd != null || fetchedMain != null) {
                                try {
                                    if (fetchedAd != null) { merged.put("ad", fetchedAd); }
                                    if (fetchedMain != null) { merged.put("no", fetchedMain); }
                                } catch (Exception e) {
                                }
                                if (merged.length() > 0) {
                                    PreferenceHelper.putString(context, "appsg", "pref_online_config", merged.toString());
                                }
                                // Swapped under the same lock that guards getOrCreateAdConfig, and
                                // the cached readers are dropped so the next call rebuilds them
                                // from merged.
                                synchronized (ConfigManager.this) {
                                    config = merged;
                                    adConfig = null;
                                    hashProvider = null;
                                }
                            }
                        } finally {
                            fetching = false;
                        }
                    }
                }.start();
        }
    }

    private JSONObject fetchConfig(Context context, String urlFormat, String hash) {
        // Fills the seven placeholders in order: app id, version code, system info, 1 or 0 for
        // whether the Play Store and Google Play services packages are installed, 1 or 0 for
        // default launcher, and the account id or an empty string when logged out.
        String url = String.format(urlFormat,
                AppInfo4.getAppId(context),
                ExternalLinks.getVersionCode(context, context.getPackageName()),
                AppInfo4.getSystemInfo(context),
                PackageUtils.isPackageInstalled(context, "com.android.vending") ? 1 : 0,
                PackageUtils.isPackageInstalled(context, "com.google.android.gms") ? 1 : 0,
                PackageUtils.isDefaultLauncher(context) ? 1 : 0,
                UserUtils.isLoggedIn(context) ? UserUtils.getAccountId(context) : "");
        int mcc = SearchManager.getMcc(context);
        // Optional parameters are appended only when meaningful: a positive mcc and a non-empty
        // hash.
        if (mcc > 0) {
            url += "&mcc=" + mcc;
        }
        if (!TextUtils.isEmpty(hash)) {
            url += "&hash=" + hash;
        }
        LauncherHttpClient client = new LauncherHttpClient(context);
        // A one-element array receives the HTTP status from the client.
        int[] code = new int[1];
        String result = client.getWithStatus(url, null, code);
        // 304: the stored config is still current
        if (code[0] == 304) {
            return null;
        }
        // An empty or non-JSON body also gives null, which the caller treats the same as no
        // change.
        if (!TextUtils.isEmpty(result)) {
            try {
                return new JSONObject(result);
            } catch (Exception e) {
            }
        }
        return null;
    }

    static String getStringValue(JSONObject root, boolean flavor, String path, String key, String defaultValue) {
        // Each value getter resolves the object holding key first, then reads with an opt call, so
        // a missing path and a missing key both give defaultValue.
        JSONObject obj = getJsonObject(root, flavor, path, key);
        return obj == null ? defaultValue : obj.optString(key, defaultValue);
    }

    static JSONArray getJsonArrayValue(JSONObject root, boolean flavor, String path, String key, JSONArray defaultValue) {
        JSONObject obj = getJsonObject(root, flavor, path, key);
        JSONArray result = null;
        if (obj != null) {
            result = obj.optJSONArray(key);
        }
        // A key holding something other than an array also falls back to the default.
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }

    static long getLongValue(JSONObject root, boolean flavor, String path, String key, long defaultValue) {
        JSONObject obj = getJsonObject(root, flavor, path, key);
        return obj == null ? defaultValue : obj.optLong(key, defaultValue);
    }

    static boolean getBooleanValue(JSONObject root, boolean flavor, String path, String key, boolean defaultValue) {
        JSONObject obj = getJsonObject(root, flavor, path, key);
        return obj == null ? defaultValue : obj.optBoolean(key, defaultValue);
    }

    static String getNestedString(JSONObject root, boolean flavor, String path, String outKey, String innerKey, String defaultValue) {
        JSONObject obj = getJsonObject(root, flavor, path, outKey, innerKey);
        return obj == null ? defaultValue : obj.optString(innerKey, defaultValue);
    }

    static long getNestedLong(JSONObject root, boolean flavor, String path, String outKey, String innerKey, long defaultValue) {
        JSONObject obj = getJsonObject(root, flavor, path, outKey, innerKey);
        return obj == null ? defaultValue : obj.optLong(innerKey, defaultValue);
    }

    // With flavor set, the network-specific section under the path is tried first
    static JSONObject getJsonObject(JSONObject root, boolean flavor, String path, String... keys) {
        // For path "splash" and key "gap" on a mobile connection this tries splash.apn.gap and
        // returns splash.apn; if that fails it tries splash.gap and returns splash.
        JSONObject flavorObj = null;
        if (flavor) {
            String flavorKey = NetworkUtils3.isMobile(App.getInstance()) ? "apn" : "wifi";
            flavorObj = findParentObject(root, mergePaths(keys, path, flavorKey));
        }
        return flavorObj == null ? findParentObject(root, mergePaths(keys, path)) : flavorObj;
    }

    private static String[] mergePaths(String[] a, String... b) {
        // Puts b before a: a = [k1, k2] and b = [p, wifi] give [p, wifi, k1, k2]; when one side is
        // null the other is returned.
        String[] result = b;
        if (a != null) {
            if (b == null) {
                result = a;
            } else {
                String[] merged = new String[a.length + b.length];
                System.arraycopy(b, 0, merged, 0, b.length);
                System.arraycopy(a, 0, merged, b.length, a.length);
                result = merged;
            }
        }
        return result;
    }

    // Follows the key path and returns the object holding its last key, or null if a key is missing
    private static JSONObject findParentObject(JSONObject currentObj, String... realPath) {
        JSONObject lastObj = null;
        JSONObject result = null;
        if (currentObj != null) {
            for (String key : realPath) {
                // A missing key, or a previous value that was not an object, ends the walk with
                // null.
                if (currentObj == null || !currentObj.has(key)) {
                    return result;
                }
                Object subObj = currentObj.opt(key);
                lastObj = currentObj;
                currentObj = subObj instanceof JSONObject ? (JSONObject) subObj : null;
            }
            // lastObj held the last key, so for [p, k] the result is root[p]; an empty path
            // returns null.
            result = lastObj;
        }
        return result;
    }

}
