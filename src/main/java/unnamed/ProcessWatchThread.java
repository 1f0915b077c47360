/*
 * Watch thread that finds the foreground app from running processes instead of tasks. Each poll
 * takes the first process with foreground importance and passes each of its packages to
 * onAppChanged with an empty component name, skipping excluded packages and repeats.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.norbelor.launcher.features.privacyace.service.DetectService;

import java.util.HashSet;
import java.util.List;

/**
 * Watch thread that scans the running processes instead of the running tasks
 */

public class ProcessWatchThread extends AppWatchThread {
    final DetectService service;
    public ProcessWatchThread(DetectService service, Context context) {
        super(service, context);
        this.service = service;
    }
    @Override
    void pollForegroundApp() {
        // The set is fresh on each poll, so it drops repeats only within the one process's package
        // list.
        HashSet<String> watched = new HashSet<String>();
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and the poll then does nothing.
        if (runningProcesses == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (DetectService.isExcludedPackage(pkg)) continue;
                if (watched.contains(pkg)) continue;
                watched.add(pkg);
                onAppChanged(pkg, "");
            }
            // Only the first foreground process is considered
            return;
        }
    }
}
