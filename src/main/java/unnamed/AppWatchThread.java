package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.List;

/**
 * Base class containing code necessary to lock apps.
 *
 * All subclasses just need to be able to report which applications are running.
 */

public class AppWatchThread extends Thread {
    final DetectService detectService; // Service that the thread is monitoring
    ActivityManager   activityManager =   null;  // Android's activity manager
    Context           context         =   null;  // Context that the thread was created within

    String            lastActivity    =   "";
    String            lastPackage     =   "";    // Previous package name

    AppGuard guard; // Guard for locking apps
    AppLockManager2 lockStore; // Store for locked Apps

    public AppWatchThread(DetectService detectService, Context context) {
        this.detectService = detectService;
        this.context = context;
        activityManager = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE));
        this.guard = new ContextAppGuard(context);
        this.lockStore = AppLockManager2.getInstance(this.context.getApplicationContext());
    }
    
    /**
     * Reads only the single top task. Nothing happens when the list is null or empty, or when no
     * top activity is reported.
     */
    void pollForegroundApp() {
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (runningTasks.get(0) == null || topActivity == null) {
                return;
            } else {
                String componentName = topActivity.getClassName();
                onAppChanged(topActivity.getPackageName(), componentName);
            }
        }
    }

    /**
     * Lock an application
     * @param packageName The package name
     * @param component The component name
     */
    void lockApp(String packageName, String component) {
        // Skips locking while this package is already the current one and the last event is within
        // the idle threshold, so an app in active use is not locked again.
        if (DetectService.getCurrentPackage(detectService).equals(packageName)
                && isIdleShorterThan(DetectService.getIdleThreshold())) {
            return;
        }
        if (!guard.isSelfPackage(packageName)) {
            guard.lockApp(packageName, component);
            // Only the usage-based watcher pauses 60 ms after starting the lock screen, which is
            // one poll period.
            if (this instanceof UsageWatchThread) {
                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Change the last package to match the provided package.
     * @param packageName Package name to use to set the last package to
     * @return Did the value of lastPackage change?
     */
    boolean changeLastPackage(String packageName) {
        if (!lastPackage.equals(packageName)) {
            lastPackage = packageName;
            return true;
        }
        return false;
    }

    /**
     * Both compare time elapsed since detectService.lastEventTime; at exactly the given time
     * neither returns true.
     */
    boolean isIdleLongerThan(long time) {
        return SystemClock.elapsedRealtime()
                - detectService.lastEventTime > time;
    }

    boolean isIdleShorterThan(long time) {
        return SystemClock.elapsedRealtime()
                - detectService.lastEventTime < time;
    }

    boolean isSelfPackage(String packageName) {
        return packageName.equals(detectService.getPackageName());
    }

    /**
     * Reset the usage state when switching away from the current package
     * @param packageName Package name that is now in the foreground
     */
    void relockIfNeeded(String packageName) {
        // Usage is cleared only when all hold: leaving the current package, the timeout preference
        // is exactly 5000 ms, more than 500 ms have passed since the last event, and some usage is
        // recorded.
        if (!packageName.equals(DetectService.getCurrentPackage(detectService)) &&
            AppLockManager.getTimeout(detectService.getApplicationContext()) == 5000L &&
            isIdleLongerThan(500) &&
            AppLockManager2.getInstance(detectService.getApplicationContext()).getUsageCount() != 0) {
            AppLockManager2.getInstance(detectService.getApplicationContext()).clearAllUsage();
            detectService.setLockedPackage("");
        }
    }

    /**
     * Determine if it should be locked or not.
     *
     * @param packageName Package name
     * @param component_name Component name
     */
    void onAppChanged(String packageName, String component_name) {
        // Must be read before changeLastPackage overwrites lastPackage.
        String oldPackage = lastPackage;

        // True if lastPackage != packageName
        boolean changed = changeLastPackage(packageName);

        // Source and switch statistics are recorded even while unlocked, because the unlock check
        // comes after.
        if (changed) {
            // package changed
            AppLockManager2.getInstance(context).setSource(packageName);
            StatReporter.recordAppSwitch(detectService.getBaseContext(), packageName);
        }

        // While unlocked, no relock or lock decision is made, but lastPackage still follows the
        // foreground app.
        if (LockManager.getInstance().isUnlocked()) return;

        // Leaving this app's own package does not trigger a relock.
        if (changed && !oldPackage.equals(detectService.getPackageName())) {
            relockIfNeeded(packageName);
        }

        if (isSelfPackage(packageName)) {
            return;
        }

        boolean doLock = false;
        FilterResult filterResult = DetectService.filterApp(
                detectService, packageName, component_name);

        // FILTER_UNLOCK ends without locking; any other unmatched result falls back to the lock
        // store.
        switch (filterResult) {
            case FILTER_LOCK:
                doLock = true;
                break;
            case FILTER_UNLOCK:
                return;
            default:
                if (lockStore.isLockedActivity(packageName)) {
                    doLock = true;
                }
                break;
        }

        if (doLock) {
            lockApp(packageName, component_name);
        }
    }

    @Override
    public void run() {
        // Polls every 60 ms while its service runs. Once the running flag is false it restarts the
        // service, whose new instance starts a watch thread of its own, and ends. Any Throwable
        // from a poll is swallowed so the loop keeps going.
        while (true) {
            if (!DetectService.getRunningFlag(detectService).get()) {
                DetectService.restart(detectService);
                return;
            }

            try {
                pollForegroundApp();
            } catch (Throwable t) {
            }

            SystemClock.sleep(60);
        }
    }
}
