package unnamed;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * The launcher's settings. DeviceFlags2 holds them; this class is the name most callers use, with
 * the few settings DeviceFlags2 lacks.
 */
public class LauncherPrefs extends DeviceFlags2 {

    /** Whether the status bar is see-through over the home screen (Android 4.4 and later). */
    public static boolean isTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTranslucentNavigation() {
        return false;
    }

    /** Whether windows may be laid out past the screen edges, under the system bars. */
    public static boolean isLayoutNoLimits() {
        return false;
    }

    public static boolean isRotationEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_rotation_enabled", false);
    }

    /** Whether added apps are put in order, as the auto-arrange setting says. */
    public static boolean isReorderOnAdd(Context context) {
        return isAutoArrange(context);
    }

    /**
     * Whether newly installed apps are added to the hidden-app records (the model then keeps them
     * off the desktop); off unless set.
     */
    public static boolean isAutoAddEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_auto_add_new_apps", false);
    }

    public static boolean shouldAddNewAppsToWorkspace(Context context) {
        return isAutoAddEnabled(context);
    }
}
