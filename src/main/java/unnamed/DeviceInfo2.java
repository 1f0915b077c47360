package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device facts for the lock screen and request parameters. */
public class DeviceInfo2 {

    /** The GL lock screen needs Android 4.1 and a device that is not low on memory. */
    public static boolean isLockerCompatible(Context context) {
        return Build.VERSION.SDK_INT >= 16 && !CompatUtils.isLowMemoryDevice();
    }

    /** A stable id of this device for this app (the Android id). */
    public static String getPid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
