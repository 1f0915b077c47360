/*
 * Kills the background processes of installed apps but spares whitelisted packages, system apps
 * not on the killable list and, when this launcher is the default home, every home app. clean
 * passes each installed package through killIfAllowed, logs errors per package and moves on, then
 * restarts the notification listener service. It returns false only when setup or that restart
 * throws.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.List;
import java.util.Set;

public class RunningAppCleaner extends TaskCleaner {

    @Override
    public boolean clean(Context context) {
        boolean isSuccess = false;
        try {
            PackageManager pm = context.getPackageManager();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

            int size = packageInfos.size();
            boolean launcherIsDefault = isLauncherDefault(context);

            List<String> homePackages = null;
            // Home apps are spared only when this launcher is the default home; otherwise
            // homePackages stays null and they are killed like any other app.
            if (launcherIsDefault) {
                homePackages = LauncherUtils.getHomePackageNames(context);
            }

            for (int i = 0; i < size; i++) {
                try {
                    PackageInfo packageInfo = packageInfos.get(i);
                    killIfAllowed(context, activityManager, packageInfo, homePackages, packageInfo.packageName, true);
                } catch (Exception ex) {
                    LauncherUtils.logError(ex);
                }
            }
            NotificationAccessUtils.startListenerService(context);
            isSuccess = true;
        } catch (Throwable ex) {
            LauncherUtils.logError(ex);
        }
        return isSuccess;
    }

    public static boolean isLauncherDefault(Context context) {
        ResolveInfo launcherResolveInfo = LauncherUtils.getDefaultHomeActivity(context.getApplicationContext());
        if (launcherResolveInfo == null) {
            return false;
        } else {
            // True only when the default home activity belongs to this app's own package.
            return "launcher.samsung.galaxy.s7.edge.s8.theme".equals(launcherResolveInfo.activityInfo.applicationInfo.packageName);
        }
    }

    public static void killIfAllowed(Context context, ActivityManager activityManager, PackageInfo packageInfo, List<String> homePackages, String pkgName,
            boolean excludeLauncherDefault) {
        // The whitelist is not checked at all when excludeLauncherDefault is false.
        if (excludeLauncherDefault && isWhitelisted(context, pkgName)) {
            return;
        }

        // Uids below 10000 belong to the system rather than to installed apps, and such packages
        // are killed only when listed in the killable system set.
        boolean isSystemApp = packageInfo.applicationInfo.uid < 10000;

        if (!isSystemApp || RunningApp.killableSystemPackages.contains(pkgName)) {
            if (homePackages != null && homePackages.contains(pkgName)) {
                return;
            }

            activityManager.killBackgroundProcesses(pkgName);
        }
    }

    private static Set<String> whitelist;

    private static boolean isWhitelisted(Context context, String pkgName) {
        // Loaded on first use and kept in this static field; nothing here reloads it.
        if (whitelist == null) {
            whitelist = LauncherPrefs.getTaskWhiteList(context);
        }
        return whitelist.contains(pkgName);
    }

}
