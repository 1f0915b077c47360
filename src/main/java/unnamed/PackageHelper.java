package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Looks up installed packages through the app's PackageManager.
 */
public class PackageHelper {

    /** Returns the package's ApplicationInfo, or null when it is not installed. */
    public static ApplicationInfo getAppInfo(String packageName) {
        try {
            return LockerApp.appContext.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
