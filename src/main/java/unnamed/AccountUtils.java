package unnamed;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

/**
 * Whether the shared storage that downloads, caches and backups go to can be used, and the
 * device id sent with uploads.
 */
public class AccountUtils {

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    public static String getStorageState() {
        return getExternalStorageState();
    }

    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isStorageWritable();
    }

    public static boolean isReady() {
        return isStorageWritable();
    }

    public static boolean isSignedIn() {
        return isStorageWritable();
    }

    public static boolean isLoggedIn() {
        return isStorageWritable();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
