/*
 * Process-wide constants and switches, all computed once when the class is first loaded: storage
 * paths, fixed feature flags, a feature code list and two lookup arrays. internalFilesDir reads
 * LockerApp.appContext during that load, so the context must be assigned before anything touches
 * this class. LockerApp.init does this: it sets the context before it writes debugEnabled.
 * debugEnabled is rewritten at run time by LockerApp.init and by PrefTracingObserver.
 */
package unnamed;

import android.os.Environment;

public class AppPaths2 implements ProductConfig {
    public static boolean debugEnabled = false;
    public static final int threadCount = LockerUtils.getBaseSize() / 3;

    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String testDir = externalStorageDir + "/launchertest";

    public static final String internalFilesDir = LockerApp.appContext.getFilesDir().getAbsolutePath();

    public static final String offlineLockerFile = testDir + "/locker.offline";
    public static final String diyDir = internalFilesDir + "/FLOCKER.DIY";
    public static final String diyDirCopy = diyDir;

    public static final String diyFile = testDir + "/FLOCKER.DIY";
    public static final String lockerDir = testDir + "/locker/";
    public static final String cacheDir = testDir + "/FLOCKER.DIY/cache/";
    public static final String holoCacheDir = testDir + "/FLOCKER.DIY/HoloCache/";
    public static final String widgetDir = lockerDir + "Widget/";

    public static boolean experimentalEnabled = false;
    public static boolean legacyEnabled = false;

    public static final boolean flagA = false;

    public static final boolean flagB = false;

    public static final boolean flagC = false;
    public static final boolean flagD = false;
    public static final boolean flagE = false;
    /**
     * vendorCode comes from ProductConfig, where "00" parses to 0, so this is false and every
     * value derived below treats the device as non-matching.
     */
    public static final boolean isDeviceMatch = vendorCode == 22;

    /**
     * With all five flags false, isNoFlagSet is true, anyFlagSet is false, isSafeDevice is true
     * and brandSuffix is "_oppo".
     */
    public static final boolean isNoFlagSet = (!flagA) && (!flagB) && (!flagC) && (!flagD) && (!flagE);

    public static final String brandSuffix = flagE ? "" : "_oppo";
    public static final boolean isSafeDevice = (!flagA) && (!flagD) && (!isDeviceMatch) && (!flagB);
    public static final boolean anyFlagSet = (flagE) || (flagD) || (flagB) || (flagC) || (flagA);

    /**
     * With the current flags this evaluates to "5,6,10,2,1,7,11,4,3". Setting flagB drops "10,",
     * setting flagE drops "4,", and a device match drops the final 3, which leaves a trailing
     * comma.
     */
    public static final String featureList = "5,6," + (flagB ? "" : "10,") + 2 + ',' + 1 + ',' + 7 + "," + "11,"
            + (flagE ? "" : "4,") + (isDeviceMatch ? "" : Integer.valueOf(3)) + "";
    public static final String[] securityApps = { "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure", "com.ijinshan.mguard", "com.lbe.security", "com.qihoo.cleandroid_cn", "com.cleanmaster.mguard_cn" };
    /**
     * The 26 capital letters followed by "#", 27 entries in all.
     */
    public static final String[] indexLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
}
