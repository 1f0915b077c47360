package unnamed;

import android.content.Context;

/**
 * Checks a store item's package on the device: installed, and installed in the offered version.
 */
public class InstallChecker {
    public boolean isInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    /** The installed version code is the offered one (versionName is the offered code as text). */
    public boolean isVersionMatch(Context context, String packageName, int versionCode, String versionName) {
        return PackageUtils.getVersionCode(context, packageName) == versionCode;
    }
}
