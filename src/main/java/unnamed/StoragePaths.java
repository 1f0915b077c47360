/*
 * Builds external-storage and data-directory paths for the fixed package
 * com.norbelor.launcher.common.ui and a launchertest folder, choosing by BuildFlags.sdkInt between
 * a hand-built path and Environment builders. Only createRandomDir, createTempDir and the
 * pre-KitKat cache path create directories.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class StoragePaths {

    public static File createRandomDir() {
        File folder = new File(getAppExternalDir(), UUID.randomUUID().toString());
        // The folder is returned whether or not mkdirs succeeds.
        folder.mkdirs();
        return folder;
    }

    public static File getAppExternalDir() {
        if (BuildFlags.sdkInt >= Build.VERSION_CODES.KITKAT) {
            return new File(Environment.getExternalStorageDirectory().getPath(), "/Android/data/com.norbelor.launcher.common.ui/files");
        }
        // Before KitKat the first entry of Environment's app files directories is used.
        return Environment.buildExternalStorageAppFilesDirs("com.norbelor.launcher.common.ui")[0];
    }

    public static File createTempDir() {
        // Unlike createRandomDir, this always uses the hand-built path, whatever the SDK level.
        File folder = new File(new File(Environment.getExternalStorageDirectory().getPath(), "/Android/data/com.norbelor.launcher.common.ui/files"),
                UUID.randomUUID().toString());
        folder.mkdirs();
        return folder;
    }

    public static String getLaunchTestDir() {
        // The trailing slash lets getLaunchTestPath append names directly, e.g. "upgrade/" gives
        // <external>/launchertest/upgrade/.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/launchertest/";
    }

    public static String getLaunchTestPath(String file) {
        return getLaunchTestDir() + file;
    }

    public static File getAppCacheDir() {
        File file;
        if (BuildFlags.sdkInt >= Build.VERSION_CODES.KITKAT) {
            try {
                // buildExternalStorageAppDataDirs is reached by reflection; any failure falls back
                // to the hand-built cache path. This branch does not create the directory.
                Method method = Environment.class.getMethod("buildExternalStorageAppDataDirs", String.class);
                File[] dirs = (File[]) method.invoke(Environment.class, "com.norbelor.launcher.common.ui");
                file = new File(dirs[0], "cache");
            } catch (Exception ignore) {
                file = new File(Environment.getExternalStorageDirectory().getPath(), "/Android/data/com.norbelor.launcher.common.ui/cache");
            }
        } else {
            file = Environment.buildExternalStorageAppCacheDirs("com.norbelor.launcher.common.ui")[0];
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static String getRootDir() {
        return getLaunchTestDir();
    }

    public static File getUpgradeFile(String name) {
        return new File(getUpgradeDir(), name);
    }

    public static String getUpgradeDir() {
        return getLaunchTestPath("upgrade/");
    }

    public static File getDataDir() {
        return new File(Environment.getDataDirectory() + "/data/com.norbelor.launcher.common.ui");
    }
}
