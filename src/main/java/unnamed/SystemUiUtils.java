/*
 * Applies system UI appearance settings: a transparency flag read by reflection from View,
 * translucent bar window flags chosen by LauncherPrefs, and a launcher-state broadcast.
 * getTransparentFlag picks the field name that matches the device's shared libraries. It returns
 * null when View has no such int field, and the callers then skip the flag or report false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.norbelor.launcher.App;

import java.lang.reflect.Field;

public class SystemUiUtils {
    public static final boolean setTransparentBackground(View v) {
        // Proceeds only when both LauncherPrefs checks are false and CompatUtils reports support,
        // and returns true only after a flag was applied.
        if (!LauncherPrefs.isSupported() && !LauncherPrefs.isUnavailable()) {
            if (CompatUtils.isTransparentSupported()) {
                Integer code = getTransparentFlag();
                if (code != null) {
                    int flag = code.intValue();
                    DrawingCacheHelper.setFlags(v, flag);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Lays the activity's window under see-through system bars, as LauncherPrefs says.
     */
    public static final void applySystemUi(Activity activity) {
        if (LauncherPrefs.isTranslucentStatus()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (LauncherPrefs.isTranslucentNavigation()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static final void sendDesktopShowBroadcast(Context context) {
        // Sent only when CompatUtils reports support, with both extras set to true.
        if (CompatUtils.isDesktopBroadcastSupported()) {
            Intent intent = new Intent("yulong.intent.action.launcher.STATE_CHANGED");
            intent.putExtra("desktopShow", true);
            intent.putExtra("desktopShowChanged", true);
            context.sendBroadcast(intent);
        }
    }

    public static final void setSystemUiFlag(View view, boolean hideNavbar) {
        // With hideNavbar false, a flag of 0 is passed; with hideNavbar true but no flag found,
        // the view is left untouched.
        int flag = 0;
        if (hideNavbar) {
            Integer code = getTransparentFlag();
            if (code != null) {
                flag = code.intValue();
            } else {
                return;
            }
        }
        DrawingCacheHelper.setFlags(view, flag);
    }

    private static final Integer getTransparentFlag() {
        Integer num = null;
        String[] libraries = App.getInstance().getPackageManager().getSystemSharedLibraryNames();
        String flagName = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
        // The presence of one specific system shared library switches the field name to look up.
        for (String str : libraries) {
            if (str.equals("com.sonyericsson.navigationbar")) {
                flagName = "SYSTEM_UI_FLAG_TRANSPARENT";
                break;
            }
        }
        try {
            Field field = View.class.getField(flagName);
            if (field != null) {
                // Only a static int field is accepted; a missing field or any reflection error
                // leaves the result null.
                if (field.getType() == Integer.TYPE) {
                    num = Integer.valueOf(field.getInt(null));
                }
            }
        } catch (Exception e) {
        }
        return num;
    }
}
