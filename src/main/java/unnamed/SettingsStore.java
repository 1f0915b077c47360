/*
 * Collects static helpers used across the locker: path resolution, app launching, battery checks,
 * geometry, weighted picking and a two-tier key-value cache. Its central flow reads a plan
 * preferences XML through the platform's internal XmlUtils in readPlanXml. It then extracts ids
 * and a kernel value from the resulting map and combines them with a database lookup in
 * getMaxKernel, while migratePrefs writes maps back through SharedPreferencesImpl by reflection.
 * getCached and putCached initialise Hawk2 on first use and fall back to Hawk. The ad
 * configuration is held in cachedAd and reloaded from the cache, or fetched from the network, when
 * its ttl runs out.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.PointF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qigame.lock.util.KV.Hawk;
import com.qigame.lock.util.KV.Hawk2;
import com.telmerex.flocker.api.dtd.ad.FacebookAd;
import com.telmerex.flocker.api.dtd.ad.OliConfig;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsStore {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File resolveFile(String path) {
        File file;
        String filePath = path;
        // Paths that already start with the locker directory are used unchanged; any other path is
        // passed through LockerPaths.getLockerPath first.
        if (!filePath.startsWith(LockerPaths.getLockerDir())) {
            filePath = LockerPaths.getLockerPath(filePath);
        }
        file = new File(filePath);

        return file;
    }

    public static boolean isLowSpace() {
        // True only when unplugged and the charge is below 15 percent; e.g. level 14 of scale 100
        // gives 14 * 100 / 100 = 14, which returns true. A scale of 0 returns false before the
        // division is reached.
        return !LockerApp.batteryPlugged &&
                LockerApp.batteryScale > 0 &&
                LockerApp.batteryLevel * 100 / LockerApp.batteryScale < 15;
    }

    /**
     * Returns null rather than throwing when the context or name is null or the asset can't be
     * opened, so callers must check the result and close the stream they receive.
     */
    public static DataInputStream openAssetStream(Context context, String fileName) {
        DataInputStream dis = null;
        if (fileName == null || context == null) {
            Logger.debug("FL.Utils", "context=" + context + ", path=" + fileName);
        } else {
            try {
                dis = new DataInputStream(context.getAssets().open(fileName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dis;
    }

    public static String getStringRes(Context context, int id) {
        return context == null || context == null ? "" : context.getString(id);
    }

    /**
     * Returns quietly if the package lookup fails. Otherwise it queries the package's launcher
     * activities, takes the first one and starts it with FLAG_ACTIVITY_NEW_TASK so a non-activity
     * context can launch it. Any failure, including a package with no launcher activity, is
     * swallowed by the outer catch.
     */
    public static void launchPackage(Context context, String launchPackage, boolean alwaysFirst) {
        try {
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(launchPackage, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageInfo.packageName);
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
                Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
                ResolveInfo resolveInfo = iterator.next();
                if (resolveInfo != null) {
                    String packageName = resolveInfo.activityInfo.packageName;

                    String className = resolveInfo.activityInfo.name;
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ComponentName cn = new ComponentName(packageName, className);

                    intent.setComponent(cn);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getKernelLevel (String id) {
        // Only the id 200000 maps to level 11; every other id gives 0, which never raises
        // getMaxKernel above its floor of 11.
        return id.equals("200000") ? Integer.valueOf("11").intValue() : 0;
    }

    /**
     * Writes the entries into the given prefs file through the hidden SharedPreferencesImpl;
     * when timeKey and timeValue are both set, timeKey is replaced by timeValue in every key.
     */
    public static void migratePrefs(HashMap<String, ?> prefs, File xmlFile, String timeKey, String timeValue) {
        try {
            // Returning before any reflection means an empty scale result leaves the file
            // untouched.
            if (prefs == null || prefs.size() == 0) {
                return;
            }
            Class<?> spi = Class.forName("android.app.SharedPreferencesImpl");
            if (spi == null) {
                return;
            }
            // The File-and-mode constructor binds the instance to xmlFile itself rather than to a
            // preferences name, so the edits land in exactly that file.
            Constructor<?> spiCon = spi.getDeclaredConstructor(File.class, int.class);
            spiCon.setAccessible(true);
            Object spiObj = spiCon.newInstance(xmlFile, Context.MODE_PRIVATE);
            Method spiEdit = spi.getDeclaredMethod("edit");
            spiEdit.setAccessible(true);
            Object spiEditResult = spiEdit.invoke(spiObj);
            // The editor object comes from edit() on the instance, while its methods are looked up
            // on the EditorImpl class.
            Class<?> spiEditImplCls = Class.forName("android.app.SharedPreferencesImpl$EditorImpl");
            Method spiEditImplPutStr = spiEditImplCls.getMethod("putString", String.class, String.class);
            Method spiEditImplPutFloat = spiEditImplCls.getMethod("putFloat", String.class, float.class);
            Method spiEditImplPutInt = spiEditImplCls.getMethod("putInt", String.class, int.class);
            Method spiEditImplRemove = spiEditImplCls.getMethod("remove", String.class);
            for (Map.Entry<String, ?> entry : prefs.entrySet()) {
                boolean needFixTime = false;
                if (!TextUtils.isEmpty(timeKey) && !TextUtils.isEmpty(timeValue)) {
                    needFixTime = true;
                }
                String newKey = entry.getKey().toString();
                if (needFixTime) {
                    newKey = newKey.replace(timeKey, timeValue);
                }
                Object newValue = entry.getValue() == null ? entry.getValue() :
                        entry.getValue();
                Log.w("FL.Core", "newKey = " + newKey + ", newValue = " + newValue);
                // A null value goes through putString, which a preferences editor treats as a
                // removal. Float and Integer values use their own setters, and any other type,
                // such as Long or Boolean, is skipped without writing.
                if (newValue == null || newValue instanceof String) {
                    spiEditImplPutStr.invoke(spiEditResult, newKey, newValue);
                } else if (newValue instanceof Float) {
                    spiEditImplPutFloat.invoke(spiEditResult, newKey, newValue);
                } else if (newValue instanceof Integer) {
                    spiEditImplPutInt.invoke(spiEditResult, newKey, newValue);
                }
                // The original key is removed only when a rename was requested and the key itself
                // changed.
                if (needFixTime) {
                    if (!newKey.equals(entry.getKey())) {
                        spiEditImplRemove.invoke(spiEditResult, entry.getKey());
                    }
                }
            }
            // All puts and removes are written together by commit; an exception earlier in the
            // loop skips the commit, so nothing from this call is stored.
            Method spiCommit = spiEditImplCls.getMethod("commit");
            spiCommit.invoke(spiEditResult);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a prefs XML file with the hidden XmlUtils.readMapXml; null if it can't be read.
     */
    public static HashMap<String, Object> readPlanXml(File xmlFile) {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(xmlFile), 16*1024);
            Class<?> cls = Class.forName("com.android.internal.util.XmlUtils");
            Method readMapXml = cls.getDeclaredMethod("readMapXml", InputStream.class);
            return (HashMap<String, Object>) readMapXml.invoke(null, is);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.w("FL.Core", "Could not parse the diy plan " + xmlFile.getName(), e);
            return null;
        } finally {
            if (is != null) {
                FileUtils3.closeQuietly(is);
            }
        }
    }

    /**
     * Returns the Integer stored under 65537, or 0 when the map is null or the key is absent; a
     * non-Integer or null value under that key fails the cast or unboxing and also ends in the
     * catch with 0.
     */
    public static int readKernelFromMap(HashMap<String, Object> map) {
        int kernel = 0;
        try {
            if (map != null) {
                for (String key : map.keySet()) {

                    if ("65537".equals(key)) {
                        return (Integer) map.get(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return kernel;
    }

    /**
     * Gathers ids from the exact key 131073, from keys starting with 131074, and from keys
     * starting with 131079, whose value is a comma-separated list split into separate ids; e.g.
     * "5,3" adds 5 and 3. Ignored ids are then dropped and the rest sorted as strings, so 110001
     * precedes 21000. A null map gives null, not an empty list.
     */
    public static List<String> extractIds(HashMap<String, Object> map) {
        List<String> ids = null;
        if (map != null) {
            ids = new ArrayList<String>();
            for (String key : map.keySet()) {
                if ("131073".equals(key)) {
                    ids.add((String) map.get(key));
                } else if (key.startsWith("131074")) {
                    ids.add((String) map.get(key));
                } else if (key.startsWith("131079")) {
                    String passwordIds = (String) map.get(key);
                    if (!TextUtils.isEmpty(passwordIds)) {
                        String[] eachId = passwordIds.split(",");
                        for (String anEachId : eachId) {
                            ids.add(anEachId);
                        }
                    }
                }
            }

            removeIgnored(ids);
            Collections.sort(ids);
        }

        return ids;
    }

    public static List<String> readIdsFromFile(File plan) {
        List<String> ids = null;
        try {
            if (plan.exists()) {
                HashMap<String, Object> map = SettingsStore.readPlanXml(plan);
                if (map != null) {
                    // When 131073 holds 210000 it is rebuilt from 2229250 as 21000 plus the digit
                    // just before that value's last dot; e.g. "1.2.3" has its last dot at index 3,
                    // so substring(2, 3) gives "2" and the id becomes 210002.
                    if ("210000".equals(map.get("131073"))) {
                        String version = String.valueOf(map.get("2229250"));
                        int index1 = version.lastIndexOf(".");
                        version = "21000" + version.substring(index1 - 1, index1);
                        map.put("131073", version);
                    }

                    String googlePlay = null;
                    // String.valueOf turns a missing key into the text "null", which is treated as
                    // absent; an absent or empty value then becomes 100000, and 110000 becomes
                    // 110001.
                    if (!String.valueOf(map.get("131074")).equals("null")) {
                        googlePlay = String.valueOf(map.get("131074"));
                    }
                    if ("110000".equals(googlePlay)) {
                        map.put("131074", "110001");
                    } else if (TextUtils.isEmpty(googlePlay)) {
                        map.put("131074", "100000");
                    }
                    ids = extractIds(map);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a 2229250 value with no dot, is caught and yields null instead
            // of a list.
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * List.remove(Object) drops only the first occurrence of each ignored id, so a repeated one
     * stays in the list.
     */
    private static void removeIgnored(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        for (String ignored : ignoredIds) {
            if (ids.contains(ignored)) {
                ids.remove(ignored);
            }
        }

    }

    public static float distance(float x, float y) {
        // Euclidean length of (x, y); e.g. (3, 4) gives 5.
        return (float) Math.abs(Math.sqrt(x * x + y * y));
    }

    public static float angleBetween(float startX, float startY, float endX, float endY) {
        // Y is negated so angles follow screen coordinates, where y grows downward; e.g. from (1,
        // 0) to (0, -1) gives 90. The difference is not wrapped, so it can range from -360 to 360.
        float startAngle = (float) Math.atan2(-startY, startX);
        float endAngle = (float) Math.atan2(-endY, endX);
        return (float) Math.toDegrees(endAngle - startAngle);
    }

    /**
     * Rotates (x, y) by rotation degrees around the pivot (pX, pY), then divides each axis of the
     * offset by its scale; e.g. (2, 0) around (0, 0) with rotation 90 and scale 1 gives about (0,
     * 2).
     */
    public static PointF transformPoint(final float x, final float y,
                                        final float pX, final float pY,
                                        final float rotation, final float scaleX, final float scaleY) {
        final PointF center = new PointF();
        // With no rotation and unit scale the point is returned unchanged, skipping the
        // trigonometry.
        if (rotation == 0.0f && scaleX == 1.0f && scaleY == 1.0f) {
            center.set(x, y);
        } else {
            final float dx = x - pX;
            final float dy = y - pY;
            final float pAngle = (float) Math.toRadians(rotation);
            final float pR = (float) Math.abs(Math.sqrt(dx * dx + dy * dy));
            final float angle = (float) Math.atan2(dy, dx) + pAngle;
            final float shadowModelCenterX = pR * (float) Math.cos(angle) / scaleX + pX;
            final float shadowModelCenterY = pR * (float) Math.sin(angle) / scaleY + pY;
            center.set(shadowModelCenterX, shadowModelCenterY);
        }
        return center;
    }

    /**
     * Writes to Hawk2 only, initialising it first; a SecurityException from the write is ignored
     * and the value is still returned. With no application context, nothing is stored and null is
     * returned.
     */
    public static <T> T putCached(String key, T value) {
        if (LockerApp.appContext == null) {
            return null;
        }
        initHawk2();
        try {
            Hawk2.put(key, value);
        } catch (SecurityException e) {}
        return value;
    }

    /**
     * 尽最大可能获取缓存，缓存层级为 : Hawk2 -> Hawk
     * 如果hawk2中取不到数据则会从hawk中取；
     * 如果hawk中也取不到则会在hawk2中设置 "SKIP_" + key标志，不再从hawk中取
     * 如果hawk中取得到则会把数据给hawk2
     */
    public static<T> T getCached(String key, T defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        initHawk2();
        Object o;
        try {
            // If reading Hawk2 throws, the default is returned without trying Hawk.
            o = Hawk2.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
        if (o == null) {
            Boolean hawk2OnlyFlag = Hawk2.get("SKIP_" + key, false);
            if (hawk2OnlyFlag) {
                o = null;
            } else {
                initHawk();
                o = Hawk.get(key);
                if (o == null) {
                    Hawk2.put("SKIP_" + key, true);
                } else {
                    Hawk2.put(key, o);
                }
            }
        }

        if (o != null) {
            // The cast is unchecked, so a stored value whose type differs from defaultValue only
            // fails where the caller assigns it; e.g. isLateEnough unboxes the result to long.
            return (T) o;
        } else {
            return defaultValue;
        }
    }

    private static final byte[] buffer = new byte[1024];

    public static void initHawk() {
        // Initialises Hawk only while its storage is null and logs how long that took; getCached
        // calls this only after a Hawk2 miss with no SKIP_ flag.
        if (Hawk.storage == null) {
            long start = System.currentTimeMillis();
            Hawk.init(LockerApp.appContext, "HAWK_PASSWORD");
            ChannelConfig.log("hawk init : " + (System.currentTimeMillis() - start) + "  passed!");
        }
    }

    private static void initHawk2() {
        if (Hawk2.storage == null) {
            long start = System.currentTimeMillis();
            Hawk2.init(LockerApp.appContext);
            ChannelConfig.log("hawk2 init : " + (System.currentTimeMillis() - start) + "  passed!");
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dp * density + 0.5f);
    }

    private static final int[] palette = {
            -1074534, -749647, -3238949, -8151589, -6312998, -7288071, -8268550, -8331542,
            -8336444, -5908825, -3808859, -1511780, -2659, -8062, -13168, -21615,
            -4412764, -1118482, -5194043
    };

    /**
     * Returns the largest of the per-id levels from getKernelLevel, the Integer under 65537 and
     * DiyConfigDao.queryKernel over all extracted ids, and never less than 11. The ids are
     * SQL-escaped and comma-joined for that query; e.g. ids 100000 and 200000 become
     * '100000','200000'. An unreadable file yields a null map, no ids and no query, so the result
     * is 11.
     */
    public static int getMaxKernel(String rmsXmlAbsolutePath) {
        int kernel = 11;
        if (AppPaths2.debugEnabled) {
            Logger.info("FL.Core", "rmsXmlAbsolutePath = " + rmsXmlAbsolutePath);
        }
        HashMap<String, Object> map = SettingsStore.readPlanXml(new File(rmsXmlAbsolutePath));
        List<String> allId = extractIds(map);

        int maxKernelMxp = readKernelFromMap(map);
        int maxKernelDb = 11;
        if (allId == null || allId.size() == 0) {
            maxKernelDb = 11;
        } else {
            String resId = "";
            int i = 0;
            for (String id : allId) {
                kernel = Math.max(kernel, getKernelLevel(id));
                if (i != 0) {
                    resId += ",";
                }

                resId += DatabaseUtils.sqlEscapeString(id);
                i++;
            }
            if (AppPaths2.debugEnabled) {
                Logger.info("FL.Core", "resId = " + resId);
            }

            maxKernelDb = DiyConfigDao.queryKernel(LockerApp.appContext, resId);
        }
        kernel = Math.max(Math.max(kernel, maxKernelMxp), maxKernelDb);
        if (AppPaths2.debugEnabled) {
            Logger.info("FL.Core", "kernel = " + kernel);
        }
        return kernel;
    }

    public static String hashString(String content) {
        return RandomUtil.hash(content);
    }

    public static String buildPath(String tag, String cachePostfix) {
        // The cache directory, the tag's hash and the postfix are concatenated with no separator
        // added.
        return AppPaths2.cacheDir + hashString(tag) + cachePostfix;
    }

    public static void renameFile(String oldFileName, String fileName) {
        File oldName = new File(oldFileName);
        File reName = new File(fileName);
        // Does nothing when the source doesn't exist; the result of renameTo is discarded, so a
        // failed rename goes unreported.
        if (oldName.exists()) {
            oldName.renameTo(reName);
        }
    }

    public static int getScreenSizeCode() {
        return RandomUtil.getScreenWidth(LockerApp.appContext);
    }

    /**
     * Draws a value in [0, total) and walks the entries in insertion order, returning the first
     * whose range (sum, sum + weight] contains it. E.g. weights A=1 and B=3 give a total of 4, and
     * a draw of 2.5 misses A's (0, 1] and lands in B's (1, 4]. A draw of exactly 0, or an empty
     * map, returns null.
     */
    public static String pickWeighted(LinkedHashMap<String, Integer> weightMap) {
        int totalProbability = 0;
        Iterator<String> iterator = weightMap.keySet().iterator();
        while (iterator.hasNext()) {
            String pos = iterator.next();
            totalProbability += weightMap.get(pos);
        }
        double random = Math.random() * totalProbability;
        if (AppPaths2.debugEnabled) {
            Logger.verbose("MELeLuckThings", "random : " + random + " totalProbability:" + totalProbability);
        }

        iterator = weightMap.keySet().iterator();
        int sum = 0;
        while (iterator.hasNext()) {
            String pos = iterator.next();

            int probability = weightMap.get(pos);
            if (sum < random && random <= sum + probability) {
                return pos;
            }
            sum += probability;
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed package and compares names ignoring case.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The last loaded ad config, shared by getValidAd and loadAdConfig; it is replaced only on a
     * reload, which stamps createTime with that moment.
     */
    public static FacebookAd cachedAd = null;

    /**
     * The first call only records the current time in seconds and returns false. Later calls
     * return true once adConfig.getLateTime() seconds have passed since that stored time; e.g.
     * stored 1000, now 1300 and late time 300 give true.
     */
    public static boolean isLateEnough(OliConfig.AdConfig adConfig) {
        boolean isLateEnough = false;
        long beginTime = getCached("key_first_ad_time", 0L);
        if (beginTime == 0) {
            putCached("key_first_ad_time", currentTimeSeconds());
        } else {
            isLateEnough = (currentTimeSeconds() - beginTime >= adConfig.getLateTime());
        }
        return isLateEnough;
    }

    public static FacebookAd getValidAd() {
        // createTime is in milliseconds and ttl in seconds, hence the factor of 1000; e.g. a ttl
        // of 60 keeps the ad for 60000 ms after it was loaded.
        if (cachedAd != null && (System.currentTimeMillis() - cachedAd .createTime) <= cachedAd.getLucky().getTtl() * 1000L ) {
            return cachedAd;
        } else {
            return null;
        }
    }

    /**
     * Uses the in-memory ad while it is valid. Otherwise it parses the JSON cached under
     * key_ad_config, falling back to an empty FacebookAd when that JSON is missing or unparseable.
     * A network fetch is started when the config's localTime is more than ttl seconds old. The
     * fetch stores its result in the cache through its callback rather than returning it, so this
     * call still returns the config it already parsed.
     */
    public static FacebookAd loadAdConfig() {
        FacebookAd ad = getValidAd();
        if (ad != null) {
            logDebug("FL.AD.CONFIG 广告配置cache : ", ad.toString());
        } else {
            long startTime = System.currentTimeMillis();
            String configJsonStr = SettingsStore.getCached("key_ad_config", "");
            logDebug("FL.AD.CONFIG 广告配置", configJsonStr );
            try {
                ad = new Gson().fromJson(configJsonStr, FacebookAd.class);
            } catch (Exception ex) {
            } finally {
                if (ad == null) {
                    ad = new FacebookAd();
                }
            }
            if (currentTimeSeconds() - ad.getLucky().getLocalTime() > ad.getLucky().getTtl()) {
                fetchAdConfig();
            }
            // Resetting createTime on every reload makes getValidAd's ttl window count from this
            // load.
            ad.createTime = System.currentTimeMillis();
            cachedAd = ad;
        }
        return ad;
    }

    /**
     * Sends a GET with fixed parameters a, v and s, the user id, and flags fb, gp and gs set to 1
     * when the matching package is installed. On success it stores the re-serialised config and
     * lucky.fbkey in the cache, where loadAdConfig finds them once its in-memory copy expires.
     * Failures are only logged and leave the cached config as it was.
     */
    public static void fetchAdConfig() {
        logDebug("FL.AD.CONFIG", "走网络获取配置");
        final HttpClient3 httpClient = new HttpClient3();
        final ParamBuilder params = new ParamBuilder();
        params.put("a", String.valueOf("YOUR_APP_ID"));
        params.put("v", String.valueOf(224));
        params.put("s", String.valueOf("32400"));
        params.put("uid", UserUtils.getUserId(LockerApp.appContext));
        params.put("fb", isPackageInstalled(LockerApp.appContext, "com.facebook.katana") ? "1" : "0");
        params.put("gp", isPackageInstalled(LockerApp.appContext, "com.android.vending") ? "1" : "0");
        params.put("gs", isPackageInstalled(LockerApp.appContext, "com.google.android.gms") ? "1" : "0");
        httpClient.send(HttpMethod.GET, "https://i.example/adscfg", params, new HttpCallback<String>(){
            @Override
            public void onSuccess(HttpResponse2<String> response) {
                try {
                    FacebookAd ad = new Gson().fromJson(response.body, FacebookAd.class);
                    // Stamping localTime with the current seconds is what lets loadAdConfig
                    // compare the config's age against its ttl.
                    ad.lucky.localTime = currentTimeSeconds();

                    String jsodData = new Gson().toJson(ad, FacebookAd.class);
                    logDebug("FL.Core", "facebook配置获取成功:" + response.body +
                            "  最后存下的数据为 " + jsodData);
                    putCached("key_ad_config", jsodData);
                    putCached("key_facebook_ad_id", ad.lucky.fbkey);
                } catch (JsonParseException e) {
                    if (response != null) {
                        logDebug("FL.Core", "facebook配置获取成功，数据失败，数据为 " + response.body);
                    }
                    e.printStackTrace();
                    Logger.error("JsonParseException:", e.getMessage());
                    StatsReporter.reportNothing("Config " + "getPercent");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logException(e);
                }
            }
            @Override
            public void onFailure(HttpError error, String msg) {
                logDebug("FL.Core", "facebook配置获取失败");
            }
        });
    }

    /**
     * Logs at error level only while AppPaths2.debugEnabled is set. With one argument it uses a
     * fixed tag and that text, and with two it uses the tag and text given; calls with more
     * arguments log nothing.
     */
    public static void logDebug(String... contents) {
        if (AppPaths2.debugEnabled) {
            if (contents.length <= 2 ) {
                if (contents.length == 1) {
                    Logger.error("locker master", contents[0]);
                } else {
                    Logger.error(contents[0], contents[1]);
                }
            }
        }

    }

    /**
     * Returns null instead of throwing when the package isn't installed or the lookup fails.
     */
    public static ApplicationInfo getAppInfo(String packageName) {
        ApplicationInfo appInfo;
        try {
            appInfo = LockerApp.appContext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            appInfo = null;
        }

        return appInfo;
    }

    private final static String[] knownIds = new String[]{
            "2293761",
            "2293762",
            "2293763",
            "2293764",
            "2293765",
            "2293766"
    };

    /**
     * Ids dropped by removeIgnored, so they never reach the sorted list or getMaxKernel's database
     * query.
     */
    private final static String[] ignoredIds = new String[]{
            "0",
            "1",
            "110000",
            "210000",
    };
}
