/*
 * Keeps one background task that prunes APK files in the upgrade directory and then trims an image
 * cache. start() and stop() are synchronized on the class and guard the shared static task field.
 * cleanInstalledApks reads that field once and checks it for cancellation before each file, so
 * stop() halts the loop at the next file. A parsable APK with the package name fixed in the code
 * survives only if it has the highest version code; other files in the directory are deleted.
 */
package unnamed;

import android.content.pm.PackageParser;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApkCleaner {
    /**
     * Non-null while a run is pending or executing; ApkCleanTask resets it to null in
     * onPostExecute, and stop() clears it at once.
     */
    static AsyncTask<Void,Integer,Boolean> task = null;

    public static synchronized void start() {
        if (task == null) {
            task = new ApkCleanTask();
            task.execute();
        }
    }

    /**
     * Returns null when the directory is missing or empty, when the run is cancelled, or when no
     * parser could be created; returns true once both passes complete.
     */
    static Boolean cleanInstalledApks() {
        String upgradeDir = StoragePaths.getUpgradeDir();
        File f = new File(upgradeDir);
        File[] files = f.listFiles();

        if (files == null || files.length == 0) {
            return null;
        }

        String apkPath4UpgradeApk = null;
        int maxVersionCode = -1;
        List<String> allApkPaths4UpgradeApks = new ArrayList<String>();

        DisplayMetrics metrics = new DisplayMetrics();
        // Captured once. stop() cancels this same object before clearing the field, so
        // isCancelled() on the captured reference still reports the stop.
        AsyncTask<Void,Integer,Boolean> current = task;
        for (File file : files) {
            if (current == null || current.isCancelled()) {
                return null;
            }

            PackageParser.Package pkg = null;
            PackageParser p = null;
            //先尝试直接加载
            try {
                // Flag 0 asks for no extra parse options; any failure is swallowed and falls
                // through to the reflective attempt.
                p = new PackageParser();
                pkg = p.parsePackage(file, 0);
            } catch (Throwable e) {
            }

            //尝试用反射加载
            if (pkg == null) {
                try {
                    Class parserClass = Class.forName(PackageParser.class.getName());
                    p = (PackageParser) Class.forName(PackageParser.class.getName()).getConstructor().newInstance();
                    Method parsePackageMethod = ReflectUtils.getMethod(parserClass, "parsePackage", new Class[]{File.class, int.class});
                    pkg = (PackageParser.Package)parsePackageMethod.invoke(p, file, 0);
                } catch (Throwable e) {
                }
            }

            //如果两种方式都失败了, 就直接跳过此次清理操作
            if (p == null) {
                return null;
            }

            // A parser exists but the file did not parse, so the file is treated as a broken APK
            // and deleted.
            if (pkg == null) {
                FileUtils2.delete(file);
                continue;
            }

            if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(pkg.packageName)) { //apk包名相同
                allApkPaths4UpgradeApks.add(file.getPath());
                int versionCode = pkg.mVersionCode;
                // Strict greater-than keeps the first file seen among equal version codes; for
                // example, codes 5, 7, 7 keep the first file with 7.
                if (versionCode > maxVersionCode) {
                    apkPath4UpgradeApk = file.getPath();
                    maxVersionCode = versionCode;
                }
            } else {
                //包名不同的apk直接删掉.
                FileUtils2.delete(file);
            }
        }

        // This second pass runs only after every file has been parsed, so the file to keep is
        // settled before anything in the list is deleted.
        for (String apkPath : allApkPaths4UpgradeApks) {
            if (current == null || current.isCancelled()) {
                return null;
            }

            if (apkPath.equals(apkPath4UpgradeApk)) {
                //保留版本号最高的apk文件
                continue;
            }

            //其他版本的apk全部删除
            FileUtils2.delete(new File(apkPath));
        }
        return true;
    }

    static void initImageCache() {
        // The first limit is 52428800 bytes (50 × 1024 × 1024) and the second is 10 MiB, with
        // factor 0.5. The clean checks CleanCancelChecker for cancellation.
        CacheCleaner.clean(CacheCleaner.createConfig(52428800L, 10 * 1024 * 1024, 0.5f), new CleanCancelChecker(),
                RecommendLoader.recordSuffix, AdUtil.cachePath);
    }

    /**
     * Cancels without interrupting a running thread and clears the field immediately. A following
     * start() can therefore create a new task while the old one is still winding down.
     */
    public static synchronized void stop() {
        if (task != null) {
            task.cancel(false);
        }
        task = null;
    }
}
