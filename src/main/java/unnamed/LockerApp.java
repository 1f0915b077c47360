/*
 * Application-wide setup and shared state. init wires up the context, tracing, services,
 * statistics and broadcast receivers, and the receivers keep static battery and ringer fields
 * current for other code to read. The process name decides how much runs. A process whose name
 * ends in "baidu" stops after HTTP setup. Only the main package process and processes ending in
 * "lockscreen" get an exception handler, and only the latter get the ringer receiver. getCache and
 * putCache layer an in-memory map over LockerUtils storage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class LockerApp extends Application {
    /**
     * The battery fields are filled from each BATTERY_CHANGED broadcast by updateBattery.
     */
    public static boolean batteryCharging;
    public static int batteryLevel;
    public static boolean batteryPlugged;
    public static int batteryScale;
    public static Context appContext;
    /**
     * Created lazily on the first getCache or putCache call.
     */
    private static HashMap<String, Object> cache;
    public static HashMap<String, Boolean> featureFlags = new HashMap();
    private static LockerApp instance;
    private static String processName;
    public static int ringerMode;
    private static Thread.UncaughtExceptionHandler exceptionHandler;

    /**
     * onCreate does nothing beyond the framework call; the setup runs only when a caller invokes
     * init with the Application.
     */
    @SuppressLint({"WorldReadableFiles", "WorldWriteableFiles"})
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static void init(Application application) {
        // The order matters here. appContext is assigned first because the first touch of
        // AppPaths2, a few lines down, runs its static initializer, which reads appContext.
        // debugEnabled is then forced to true, so the debug logging below always runs.
        appContext = application;
        ChannelConfig.marker = "@@@";
        processName = RandomUtil.getProcessName(application, android.os.Process.myPid());
        AppPaths2.debugEnabled = true;
        HttpClient3.init(appContext);

        if (AppPaths2.debugEnabled) {
            Logger2.debug("FL.FLockerApp", "FLockerApp.onCreate "
                    + processName);
        }

        // A process whose name ends in "baidu" returns here and skips preference tracing,
        // services, statistics and the battery receiver; a null name continues.
        if ((processName != null) && (processName.endsWith("baidu"))) {
            return;
        }

        // Keeps AppPaths2.debugEnabled in step with the "pref_enable_tracing" preference after
        // startup.
        PrefTracingObserver prefTracingObserver = new PrefTracingObserver(
                application, new Handler(), AppPaths2.debugEnabled);
        prefTracingObserver.register(ProviderPreferences.getUriForKey(
                application, "pref_enable_tracing"));

        // startServices reads only static fields, so this freshly built object needs no context of
        // its own.
        instance = new LockerApp();
        instance.startServices();

        StatisticsAgent.init(application);
        AppConfig.configure("launcher.samsung.galaxy.s7.edge.s8.theme", AppPaths2.debugEnabled,
                LockerPaths.getLockerPath("Log/"), "FL.");

        AsyncTask2.init();

        registerBatteryReceiver(application);

        // When "send_reffer" is false, which is also its default, the statistics agent is given
        // the context.
        boolean sendReferrer = ProviderPreferences.getInstance(application)
                .getBoolean("send_reffer", false);
        if (!sendReferrer)
            StatisticsAgent.setContext(application);

    }

    private void startServices() {

        setupExceptionHandler();

        if (!"launcher.samsung.galaxy.s7.edge.s8.theme".equals(processName)
                && processName.endsWith("lockscreen")) {
            registerRingerReceiver();
        }

        GlobalParams.initScreenParams(appContext, true);

        ShareServerLauncher.startShareServer(appContext);
    }

    /**
     * Fixed version and product identifiers added to every report from either exception handler.
     */
    private static void putVersionInfo(Map<String, String> info) {
        info.put("VersionName", "2.24");

        info.put("VersionCode", String.valueOf(224));

        info.put("SP_ID", "32400");

        info.put("ProductCode", "100206");

        info.put("KernelCode", "15");

        info.put("VendorCode", "00");

        info.put("PackageName", "launcher.samsung.galaxy.s7.edge.s8.theme");
    }

    /**
     * The main package process gets an AbstractExceptionHandler subclass and a "lockscreen"
     * process gets a BaseExceptionHandler subclass. Both are built with the locker Log/ path and
     * pass errors to StatisticsAgent. Any other process leaves exceptionHandler unchanged.
     */
    private static void setupExceptionHandler() {
        if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(processName)) {
            exceptionHandler = new AbstractExceptionHandler(appContext,
                    LockerPaths.getLockerPath("Log/")) {
                @Override
                protected void putExtraInfo(Map<String, String> info) {
                    LockerApp.putVersionInfo(info);
                }

                @Override
                protected void onError(String error) {
                    StatisticsAgent.sendError(error);
                }
            };
        } else if (processName.endsWith("lockscreen")) {
            exceptionHandler = new BaseExceptionHandler(appContext,
                    LockerPaths.getLockerPath("Log/")) {
                @Override
                protected void putExtraInfo(Map<String, String> info) {
                    LockerApp.putVersionInfo(info);
                }

                @Override
                protected void onError(String error) {
                    StatisticsAgent.sendError(error);
                }
            };
        }
    }

    private static void registerBatteryReceiver(Context context) {
        if (AppPaths2.debugEnabled) {
            Logger2.info("FL.FLockerApp",
                    "registerBatteryChangeReceiver ............");
        }
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state at once
        // and the fields are filled without waiting for a change.
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateBattery(intent);
                if (AppPaths2.debugEnabled) {
                    Logger2.info(
                            "FL.FLockerApp",
                            new StringBuilder().append("Battery: ")
                                    .append("level:").append(batteryLevel)
                                    .append("; scale:").append(batteryScale)
                                    .append("; plugged:").append(batteryPlugged)
                                    .toString());
                }
            }
        };
        IntentFilter batteryFilter = new IntentFilter(
                "android.intent.action.BATTERY_CHANGED");
        context.registerReceiver(batteryReceiver, batteryFilter);
    }

    private static void registerRingerReceiver() {
        try {
            AudioManager am = (AudioManager) appContext
                    .getSystemService("audio");
            // Seeds ringerMode before any broadcast arrives. On failure it falls back to 2, which
            // is AudioManager.RINGER_MODE_NORMAL, the same default that updateRingerMode uses.
            ringerMode = am.getRingerMode();
        } catch (Throwable th) {
            th.printStackTrace();
            ringerMode = 2;
        }
        BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRingerMode(intent);
                if (AppPaths2.debugEnabled) {
                    Logger2.info("FL.FLockerApp",
                            new StringBuilder().append("Ringer mode:")
                                    .append(ringerMode).toString());
                }
            }
        };
        IntentFilter ringerFilter = new IntentFilter(
                "android.media.RINGER_MODE_CHANGED");
        appContext.registerReceiver(ringerReceiver, ringerFilter);
    }

    static void updateRingerMode(Intent intent) {
        ringerMode = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", AudioManager.RINGER_MODE_NORMAL);
    }

    static void updateBattery(Intent intent) {
        batteryLevel = intent.getIntExtra("level", 0);

        batteryScale = intent.getIntExtra("scale", 100);

        // Any non-zero plugged value counts as plugged. Charging means the status is exactly
        // BATTERY_STATUS_CHARGING, so a full battery still on the charger reports false.
        batteryPlugged = intent.getIntExtra("plugged", 0) != 0;
        batteryCharging = BatteryManager.BATTERY_STATUS_CHARGING == intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    /**
     * Compares against the stored fields. For example, level 50 and not charging, checked against
     * a stored 50 that is charging, returns true.
     */
    public static boolean hasBatteryChanged(int level, boolean charging) {
        return (batteryLevel != level) || (charging != batteryCharging);
    }

    /**
     * An empty or null key returns null, not defaultValue. Otherwise the memory map is checked
     * first. On a miss, LockerUtils.getCached is asked and only a non-null answer is kept, so
     * misses are retried on every call, and a key stored with null keeps returning null.
     */
    public static <T> T getCache(String key, T defaultValue) {
        T result = null;
        if (!TextUtils.isEmpty(key)) {
            if (cache == null)
                cache = new HashMap();
            if (cache.containsKey(key))
                result = (T) cache.get(key);
            else if ((result = LockerUtils.getCached(key, defaultValue)) != null) {
                cache.put(key, result);
            }
        }
        return result;
    }

    /**
     * Writes through to LockerUtils before updating the memory map, so getCache sees the new value
     * at once; the method always returns null.
     */
    public static <T> T putCache(String key, T value) {
        LockerUtils.putCached(key, value);
        if (cache == null) {
            cache = new HashMap<String, Object>();
        }
        cache.put(key, value);
        return null;
    }
}
