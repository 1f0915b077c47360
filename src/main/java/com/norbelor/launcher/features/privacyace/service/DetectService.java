package com.norbelor.launcher.features.privacyace.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppLockManager2;
import unnamed.AppWatchThread;
import unnamed.FilterResult;
import unnamed.ProcessWatchThread;
import unnamed.UsageWatchThread;

/**
 * The app lock's background service. A watch thread reports the foreground app every
 * detectInterval ms and locks it when the lock store holds it; clients bind to reach the lock
 * store (AppLockManager2's binder).
 */
public class DetectService extends Service {
    /** Poll period of the watch threads, in ms. */
    public static int detectInterval = 60;

    private static DetectService sInstance;

    /** elapsedRealtime of the last unlock the service was told of (markAllowed). */
    public long lastEventTime;
    /** Package last unlocked; it is not locked again while in use. */
    private String lockedPackage = "";
    private final AtomicBoolean running = new AtomicBoolean(false);
    private AppWatchThread watchThread;

    public static DetectService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        running.set(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            watchThread = new UsageWatchThread(this, this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            watchThread = new ProcessWatchThread(this, this);
        } else {
            watchThread = new AppWatchThread(this, this);
        }
        watchThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running.set(true);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return AppLockManager2.getInstance(this).binder;
    }

    @Override
    public void onDestroy() {
        running.set(false);
        super.onDestroy();
    }

    public static String getCurrentPackage(DetectService service) {
        return service.lockedPackage;
    }

    public void setLockedPackage(String packageName) {
        lockedPackage = packageName;
    }

    /** An app unlocked less than this many ms ago is not locked again. */
    public static long getIdleThreshold() {
        return 2000L;
    }

    /** The span of usage events read on each poll, in ms. */
    public static int getEventWindow() {
        return 5000;
    }

    public static AtomicBoolean getRunningFlag(DetectService service) {
        return service.running;
    }

    public static void restart(DetectService service) {
        service.startService(new Intent(service, DetectService.class));
    }

    public static boolean isExcludedPackage(String packageName) {
        return AppLockManager2.excludedPackages.contains(packageName);
    }

    /**
     * FILTER_UNLOCK for an app still within its allowed period after an unlock, FILTER_LOCK for a
     * locked component, else FILTER_NONE and the lock store decides by package.
     */
    public static FilterResult filterApp(DetectService service, String packageName, String className) {
        AppInfo info = new AppInfo();
        info.packageName = packageName;
        info.className = className;
        AppLockManager2 store = AppLockManager2.getInstance(service.getApplicationContext());
        if (store.isRecentlyUsed(info)) {
            return FilterResult.FILTER_UNLOCK;
        }
        if (store.isLockedComponent(packageName, className)) {
            return FilterResult.FILTER_LOCK;
        }
        return FilterResult.FILTER_NONE;
    }

    /** Told by the lock store when componentName ("package/class") has just been unlocked. */
    public void markAllowed(String componentName) {
        lockedPackage = componentName.split("/")[0];
        lastEventTime = SystemClock.elapsedRealtime();
    }
}
