package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device as requests and the boost screens describe it: ids, model, system version, screen
 * and memory.
 *
 * Device facts for the lock screen and request parameters.
 */
public class DeviceInfo {

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private static long totalMemory;

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getArdId(Context context) {
        return getAndroidId(context);
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /** The phone's IMEI, or "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The lowest version an offered item may require: this system's API level. */
    public static int getMinVersion(Context context) {
        return sdkVersion;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Bytes of memory the system can still give out. */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    public static long getFreeMemory(Context context) {
        return getAvailableMemory(context);
    }

    /** Bytes of memory in all, from /proc/meminfo as last read by update(). */
    public static long getTotalMemory() {
        if (totalMemory == 0) {
            update();
        }
        return totalMemory;
    }

    /** Reads the total memory again. */
    public static void update() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                totalMemory = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        } catch (Exception e) {
            // keeps the last value
        }
    }

    /** The GL lock screen needs Android 4.1 and a device that is not low on memory. */
    public static boolean isLockerCompatible(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !CompatUtils.isLowMemoryDevice();
    }

    /** A stable id of this device for this app (the Android id). */
    public static String getPid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
