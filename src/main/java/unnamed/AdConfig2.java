/*
 * Answers typed questions about the ad section of the stored online config, each by asking
 * ConfigManager for the object that holds a key under an area, preferring the section for the
 * current network type, and falling back to a caller default. Durations stored in seconds are
 * scaled to milliseconds, and missing or negative values give way to the default. Several checks
 * draw from the shared Random to turn a 0–100 setting into a yes or no. Map readers turn weight
 * objects into string-to-int maps, and the alias methods at the end forward to the same readers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig2 {

    /**
     * The ad section; each lookup descends area, then an optional "apn" or "wifi" section, then
     * the key inside it.
     */
    private JSONObject config;
    private Random random;

    /**
     * A null section becomes an empty object, so every getter falls back to its default instead of
     * failing. The Random is the one ConfigManager owns, shared by all chance checks and by
     * getRandomFk; the context is not kept.
     */
    AdConfig2(Context context, JSONObject adConfig, Random random) {
        this.config = adConfig == null ? new JSONObject() : adConfig;
        this.random = random;
    }

    public String getAdUrl(String area) {
        // Resolves config[area][apn|wifi].url when present, else config[area].url, else the
        // built-in default. The key getters below use the same lookup and default to an empty
        // string.
        return ConfigManager.getStringValue(config, true, area, "url", "http://i.appconfig.example/ads?");
    }

    public String getFbKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "fbkey", "");
    }

    public String getGgKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "ggkey", "");
    }

    public String getYhKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "yhkey", "");
    }

    public String getImKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "imkey", "");
    }

    public String getQqKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "qqkey", "");
    }

    public String getMvKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "mvkey", "");
    }

    public String getMvFbKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "mvfbkey", "");
    }

    public String getDuKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "dukey", "");
    }

    public String getMpKey(String area) {
        return ConfigManager.getStringValue(config, true, area, "mpkey", "");
    }

    public long getDelay(String area, long defaultValue) {
        // Reads seconds with -1 as the missing marker and scales to milliseconds before the sign
        // test, so "delay": 3 gives 3000, while a missing or negative value returns defaultValue
        // unscaled; callers must pass the default in milliseconds.
        long delay = ConfigManager.getLongValue(config, true, area, "delay", -1) * 1000;
        return delay < 0 ? defaultValue : delay;
    }

    public long getTtl(String area, long defaultValue) {
        // Same seconds-to-milliseconds rule as getDelay, applied to "ttl".
        long delay = ConfigManager.getLongValue(config, true, area, "ttl", -1) * 1000;
        return delay < 0 ? defaultValue : delay;
    }

    public long getGap(String area, long defaultValue) {
        // Same rule for "gap": 10 becomes 10000, while -5 or a missing key gives defaultValue.
        long gap = ConfigManager.getLongValue(config, true, area, "gap", -1) * 1000;
        return gap < 0 ? defaultValue : gap;
    }
    public long getDuration(String area, long defaultValue) {
        // Same rule for "duration".
        long gap = ConfigManager.getLongValue(config, true, area, "duration", -1) * 1000;
        return gap < 0 ? defaultValue : gap;
    }

    public long getCustomLong(String area, String key, long defaultValue) {
        // Unlike the timed getters this keeps the raw value with no scaling; only a negative or
        // missing value falls back.
        long value = ConfigManager.getLongValue(config, true, area, key, -1);
        return value < 0 ? defaultValue : value;
    }


    public long getMax(String area, long defaultValue) {
        // No sentinel here: a configured negative value is returned as is, and defaultValue is
        // used only when the key cannot be found.
        return ConfigManager.getLongValue(config, true, area, "max", defaultValue);
    }

    public long getSkip(String area, long defaultValue) {
        return ConfigManager.getLongValue(config, true, area, "skip", defaultValue);
    }

    public long getStep(String area, long defaultValue) {
        return ConfigManager.getLongValue(config, true, area, "step", defaultValue);
    }

    public boolean isInAppOnly(String area, boolean defaultValue) {
        return ConfigManager.getBooleanValue(config, true, area, "in_app_only", defaultValue);
    }

    public boolean isGlobalCache(String area, boolean defaultValue) {
        return ConfigManager.getBooleanValue(config, true, area, "global_cache", defaultValue);
    }

    public long getPercent(String area, int defaultValue) {
        // Reads config[area][...].percent.af, a nested number, not the weight map that
        // getPercentMap returns.
        return ConfigManager.getNestedLong(config, true, area, "percent", "af", defaultValue);
    }

    public long getDistance(String area, long defaultValue) {
        return ConfigManager.getLongValue(config, true, area, "distance", defaultValue);
    }

    public long getNamedLong(String area, String key, long defaultValue) {
        return ConfigManager.getLongValue(config, true, area, key, defaultValue);
    }

    public boolean getNamedBoolean(String area, String key, boolean defaultValue) {
        return ConfigManager.getBooleanValue(config, true, area, key, defaultValue);
    }

    public long getKeepTime(String area, long defaultValue) {
        long keep = ConfigManager.getLongValue(config, true, area, "keep", -1) * 1000;
        return keep < 0 ? defaultValue : keep;
    }

    public long getStyle(String area, long defaultValue) {
        long style = ConfigManager.getLongValue(config, true, area, "style", -1);
        return style < 0 ? defaultValue : style;
    }

    public String getRandomFk() {
        // The empty default keeps arr non-null, so an absent "fks" yields an empty string;
        // otherwise one entry is picked uniformly from index 0 to length-1.
        JSONArray arr = ConfigManager.getJsonArrayValue(config, true, "global", "fks", new JSONArray());
        return arr.length() == 0 ? "" : arr.optString(random.nextInt(arr.length()));
    }

    public boolean isChargeEnabled() {
        return ConfigManager.getBooleanValue(config, true, "global", "chargeEnable", false);
    }

    public boolean isLockEnabled() {
        return ConfigManager.getBooleanValue(config, true, "global", "lockEnable", false);
    }

    public boolean isFbStat() {
        // Defaults to true, unlike the other global switches here, which default to false.
        return ConfigManager.getBooleanValue(config, true, "global", "fbstat", true);
    }

    public boolean isFkChance() {
        // nextInt(100) gives 0..99, so with the default fkc of 70 the test passes for 70 of the
        // 100 values; fkc 0 always fails and 100 or more always passes.
        return random.nextInt(100) < ConfigManager.getLongValue(config, true, "global", "fkc", 70);
    }

    public boolean isMvEnabled() {
        return ConfigManager.getBooleanValue(config, true, "global", "mvEnable", false);
    }

    public boolean containsFk(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            // Exact, case-sensitive match against each entry of global.fks; an empty or null pkg
            // returns false without reading the config.
            JSONArray arr = ConfigManager.getJsonArrayValue(config, true, "global", "fks", new JSONArray());
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    if (pkg.equals(arr.optString(i))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isFkPercentHit(String pkg) {
        // The lookup starts at the package name itself, not an area; with no "fkp" the default -1
        // makes the test always fail.
        return random.nextInt(100) < ConfigManager.getLongValue(config, true, pkg, "fkp", -1);
    }

    public boolean isAdcHit(String area) {
        // Same percent draw as isFkChance with a default of 50, so an unconfigured area passes
        // about half the time.
        return random.nextInt(100) < ConfigManager.getLongValue(config, true, area, "adc", 50);
    }

    public Map<String, Integer> getPercentMap(String area){
        // Never null: an absent "percent" object gives an empty map.
        return readIntMap(area, "percent");
    }

    public List<Pair<String, String>> getWaterfall(String area) {
        // The returned object is the one holding "waterfall", so the array is then read from it by
        // name.
        JSONObject waterfallObj = ConfigManager.getJsonObject(config, true, area, "waterfall");
        JSONArray waterfall = waterfallObj == null ? null : waterfallObj.optJSONArray("waterfall");
        if(waterfall != null && waterfall.length() != 0){
            List<Pair<String, String>> list = new ArrayList<>();
            for(int i = 0; i < waterfall.length(); i++){
                try {
                    JSONObject item = waterfall.optJSONObject(i);
                    // Entries need both a non-empty type and a non-empty key; if all are skipped
                    // the result is an empty list, while a missing or empty array gives null.
                    if(item != null && !TextUtils.isEmpty(item.optString("type"))
                            && !TextUtils.isEmpty(item.optString("key"))){
                        list.add(new Pair<>(item.optString("type"), item.optString("key")));
                    }
                } catch (Exception e){
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public List<Pair<String, String>> getParallel(String area) {
        JSONObject parallelObj = ConfigManager.getJsonObject(config, true, area, "parallel");
        JSONArray waterfall = parallelObj == null ? null : parallelObj.optJSONArray("parallel");
        if(waterfall != null && waterfall.length() != 0){
            List<Pair<String, String>> list = new ArrayList<>();
            for(int i = 0; i < waterfall.length(); i++){
                try {
                    JSONObject item = waterfall.optJSONObject(i);
                    // Unlike getWaterfall, an entry needs only a type; a missing key is passed on
                    // as null in the pair's second slot.
                    if(item != null && !TextUtils.isEmpty(item.optString("type"))){
                        list.add(new Pair<>(item.optString("type"), item.optString("key", null)));
                    }
                } catch (Exception e){
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public int getPercentTotal(String area){
        // Falls back to 100 when the weights sum to zero or less, so callers dividing by it never
        // get zero.
        return sumPercent(area, "percent");
    }

    public boolean hasAnyWaterfall(String area) {
        // Checks the percent map first, then the waterfall, then the parallel list, reading each
        // only when the one before is empty; false only when none of the three holds an entry.
        Map<String, Integer> percent =  readIntMap(area, "percent");
        if (percent == null || percent.isEmpty() || getPercentTotal(area) <= 0) {
            List<Pair<String, String>> waterfall = getWaterfall(area);
            if (waterfall == null || waterfall.isEmpty()) {
                List<Pair<String, String>> parallel = getParallel(area);
                if (parallel == null || parallel.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public Map<String, Integer> getTopPercentMap(String area){
        // Same weight-map format as getPercentMap, read from "top_percent"; the "ct_percent" and
        // "box" readers below work the same way.
        return readIntMap(area, "top_percent");
    }

    public int getTopPercentTotal(String area){
        return sumPercent(area, "top_percent");
    }

    public Map<String, Integer> getCtPercentMap(String area) {
        return readIntMap(area, "ct_percent");
    }

    public int getCtPercentTotal(String area) {
        return sumPercent(area, "ct_percent");
    }

    public Map<String, Integer> getBoxMap(String area){
        return readIntMap(area, "box");
    }

    public FreezeConfig getFreezeConfig(Context context, String key) {
        // Finds global[...].freeze holding an entry for key and hands that entry to FreezeConfig;
        // null when no such entry exists.
        JSONObject freezeObj = ConfigManager.getJsonObject(config, true, "global", "freeze", key);
        return freezeObj == null ? null : new FreezeConfig(context, freezeObj.optJSONObject(key), key);
    }

    public PrConfig getPrConfig(Context context) {
        JSONObject obj = ConfigManager.getJsonObject(config, true, "global", "pr");
        // Null when global has no "pr" key; a "pr" value that is not an object reaches PrConfig as
        // null.
        return obj == null ? null : new PrConfig(context, obj.optJSONObject("pr"));
    }

    public String getHash(Context context) {
        // Reads without the network-type section, so this is always global.hash; ConfigManager
        // appends it to the ad config request.
        return ConfigManager.getStringValue(config, false, "global", "hash", "");
    }

    public long getCacheTtl(Context context, String key) {
        // Reads global.ttl[key] as seconds, also without the network-type section, and scales to
        // milliseconds; a missing entry gives 0.
        return 1000L * ConfigManager.getNestedLong(config, false, "global", "ttl", key, 0);
    }

    public boolean isFbCache(Context mContext) {
        // Defaults to true; the context is not used.
        return ConfigManager.getBooleanValue(config, true, "global", "fbcache", true);
    }

    public boolean isCacheScheduled(Context context, int hour) {
        // No connection means no scheduled caching, whatever the config says.
        if (!NetworkUtils3.isNetworkAvailable(context)) {
            return false;
        } else {
            JSONObject obj = ConfigManager.getJsonObject(config, true, "global", "cache_strategy");
            if (obj != null) {
                JSONObject cacheStrategy = obj.optJSONObject("cache_strategy");
                // network 0 disables caching, 1 (the default) allows it only on Wi-Fi, and any
                // other value allows any connection.
                int strategyNetwork = cacheStrategy.optInt("network", 1);
                if (strategyNetwork == 0 || (strategyNetwork == 1 && !NetworkUtils3.isWifi(context))) {
                    return false;
                }
                // The schedule lists hours; caching is due when one equals the hour passed in, so
                // [2, 14] matches only hours 2 and 14.
                JSONArray strategySchedule = cacheStrategy.optJSONArray("schedule");
                for (int i = 0; strategySchedule != null && i < strategySchedule.length(); i++) {
                    try {
                        if (((Integer) strategySchedule.get(i)).intValue() == hour) {
                            return true;
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            // An absent cache_strategy or a schedule without the hour both give false.
            return false;
        }
    }

    public String getDockUrl(Context context) {
        // Reads global[...].dock.url through the nested lookup.
        return ConfigManager.getNestedString(config, true, "global", "dock", "url", "");
    }

    public String getYhTwId(Context context) {
        return ConfigManager.getStringValue(config, true, "global", "yh_tw_id", "");
    }

    private Map<String, Integer> readIntMap(String area, String fieldName) {
        // Finds the object holding fieldName, then reads fieldName from it as an object; values
        // that are not numbers become 0, and key order follows the HashMap, not the JSON.
        JSONObject percentObj = ConfigManager.getJsonObject(config, true, area, fieldName);
        JSONObject percent = percentObj == null ? null : percentObj.optJSONObject(fieldName);
        Map<String, Integer> result = new HashMap<>();
        if (percent != null && percent.length() > 0) {
            Iterator<String> iterator = percent.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                result.put(key, percent.optInt(key, 0));
            }
        }
        return result;
    }

    // Sum of all weights, or 100 when nothing positive is configured
    private int sumPercent(String area, String fieldName){
        // For {"a":30,"b":20} this gives 50; an empty map or {"a":-10} gives the fallback 100.
        Map<String, Integer> map = readIntMap(area, fieldName);
        int total = 0;
        for(String key : map.keySet()){
            total += map.get(key);
        }
        return total > 0 ? total : 100;
    }

    public boolean isInTimeSlot(Context context, String key, int hour, boolean defaultValue) {
        // A present time array decides alone: no matching hour gives false, not defaultValue; only
        // a missing array uses the default.
        JSONObject obj = ConfigManager.getJsonObject(config, true, key, "time");
        if (obj != null) {
            JSONArray slots = obj.optJSONArray("time");
            for (int index = 0; index < slots.length(); index++) {
                try {
                    if (((Integer) slots.get(index)).intValue() == hour) {
                        return true;
                    }
                } catch (JSONException e) {
                }
            }
            return false;
        }
        return defaultValue;
    }

    // The same settings as read under the names their callers use.
    public String getUrl(String area) { return getAdUrl(area); }
    /**
     * Units and defaults follow the forwarded reader: interval-style names return milliseconds
     * from gap, delay or ttl, and count-style names return raw values from step or max.
     */
    public String getAdUnitId(String area) { return getGgKey(area); }
    public String getPlacementId(String area) { return getFbKey(area); }
    public String getNativePlacementId(String area) { return getMvKey(area); }
    public String getFacebookPlacementId(String area) { return getMvFbKey(area); }
    public String getZineAdName(String area) { return ConfigManager.getStringValue(config, true, area, "zine", ""); }
    public String getAppKey(String name) { return ConfigManager.getStringValue(config, true, name, "appkey", ""); }
    /**
     * Returns global[key] as a string, empty when missing.
     */
    public String getLongValue(String key) { return ConfigManager.getStringValue(config, true, "global", key, ""); }
    public String getSearchUrl(Context context) { return getDockUrl(context); }
    public boolean isEnabled() { return isMvEnabled(); }
    public boolean isMobVistaEnabled() { return isMvEnabled(); }
    public boolean isChargeLockerEnabled() { return isChargeEnabled(); }
    public boolean isCommonLockerEnabled() { return isLockEnabled(); }
    /**
     * A fresh percent draw on "adc", so repeated calls can disagree.
     */
    public boolean isEnabled(String area) { return isAdcHit(area); }
    public boolean getBoolean(String area, boolean defaultValue) { return isInAppOnly(area, defaultValue); }
    public long getInterval(String area, long defaultValue) { return getGap(area, defaultValue); }
    public long getShowInterval(String area, long defaultValue) { return getGap(area, defaultValue); }
    public long getBoostInterval(String area, long defaultValue) { return getGap(area, defaultValue); }
    public long getCooldownMillis(String area, long defaultValue) { return getGap(area, defaultValue); }
    /**
     * This overload returns the gap in milliseconds, while getLong with a key argument returns
     * that key's raw value.
     */
    public long getLong(String area, long defaultValue) { return getGap(area, defaultValue); }
    public long getMaxSpins(String area, long defaultValue) { return getStep(area, defaultValue); }
    public long getShowTimes(String area, long defaultValue) { return getStep(area, defaultValue); }
    public long getShowFrequency(String area, long defaultValue) { return getStep(area, defaultValue); }
    public long getBoostCount(String area, long defaultValue) { return getStep(area, defaultValue); }
    public long getLimit(String area, long defaultValue) { return getStep(area, defaultValue); }
    public long getDailyLimit(String area, long defaultValue) { return getMax(area, defaultValue); }
    public long getDailyShowLimit(String area, long defaultValue) { return getMax(area, defaultValue); }
    public long getBoostThreshold(String area, long defaultValue) { return getMax(area, defaultValue); }
    public long getDismissDelay(String area, long defaultValue) { return getDelay(area, defaultValue); }
    public long getFirstShowDelay(String area, long defaultValue) { return getDelay(area, defaultValue); }
    public long getInitialDelay(String area, long defaultValue) { return getDelay(area, defaultValue); }
    public long getDurationMs(String area, long defaultValue) { return getDuration(area, defaultValue); }
    public long getAdExpiration(String area, long defaultValue) { return getTtl(area, defaultValue); }
    public long getFreeShowCount(String area, long defaultValue) { return getSkip(area, defaultValue); }
    /**
     * Returns the raw "distance" value.
     */
    public long record(String area, long defaultValue) { return getDistance(area, defaultValue); }
    public long getPage(String area, long defaultValue) { return getNamedLong(area, "page", defaultValue); }
    public long getLong(String area, String key, long defaultValue) { return getNamedLong(area, key, defaultValue); }
    public boolean isAllowedAtHour(Context context, String area, int hour, boolean defaultValue) { return isInTimeSlot(context, area, hour, defaultValue); }
    public boolean isInHours(Context context, String area, int hour, boolean defaultValue) { return isInTimeSlot(context, area, hour, defaultValue); }
    public Map<String, Integer> getRates(String area) { return getPercentMap(area); }
    public int getRateTotal(String area) { return getPercentTotal(area); }
    public Map<String, Integer> getLoggedInRates(String area) { return getTopPercentMap(area); }
    public Map<String, Integer> getContentWeights(String area) { return getCtPercentMap(area); }
    public int getContentWeightTotal(String area) { return getCtPercentTotal(area); }
    public Map<String, Integer> getBoxWeights(String area) { return getBoxMap(area); }
    public Map<String, Integer> getAdRatios(String area) { return getBoxMap(area); }
}
