package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/** Android-version and device-maker differences that the launcher works around. */
public class CompatUtils {

    private static final int SDK = Build.VERSION.SDK_INT;
    private static final String MAKER = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    private static final String MODEL = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
    private static final int CORES = Runtime.getRuntime().availableProcessors();
    private static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();

    private static boolean maker(String name) {
        return MAKER.contains(name);
    }

    // device makers
    public static boolean isSamsungDevice() { return maker("samsung"); }
    public static boolean isHuaweiDevice() { return maker("huawei"); }
    public static boolean isEmuiDevice() { return maker("huawei") || maker("honor"); }
    public static boolean isXiaomiDevice() { return maker("xiaomi"); }
    public static boolean isMeizuDevice() { return maker("meizu"); }
    public static boolean isOppoDevice() { return maker("oppo"); }
    public static boolean isVivoDevice() { return maker("vivo"); }
    public static boolean isSonyDevice() { return maker("sony"); }
    public static boolean isLenovoDevice() { return maker("lenovo"); }
    public static boolean isHtcDevice() { return maker("htc"); }
    public static boolean isLgDevice() { return maker("lge") || maker("lg"); }
    public static boolean isAsusDevice() { return maker("asus"); }
    public static boolean isCoolpadDevice() { return maker("coolpad") || maker("yulong"); }
    public static boolean isSmartisanDevice() { return maker("smartisan"); }
    public static boolean isKindleDevice() { return maker("amazon") || MODEL.startsWith("kf"); }

    // Android versions
    public static boolean hasHoneycomb() { return SDK >= Build.VERSION_CODES.HONEYCOMB; }
    public static boolean isLegacyDevice() { return SDK < Build.VERSION_CODES.ICE_CREAM_SANDWICH; }
    public static boolean isNewResolver() { return SDK >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean supportsBarColor() { return SDK >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean isBarColorEnabled() { return true; }
    public static boolean isTransparentSupported() { return SDK >= Build.VERSION_CODES.KITKAT; }
    public static boolean isDesktopBroadcastSupported() { return SDK < Build.VERSION_CODES.O; }
    public static boolean supportsInterruptionFilter() { return SDK >= Build.VERSION_CODES.M; }
    public static boolean treatsVibrateAsSilent() { return SDK >= Build.VERSION_CODES.M; }
    public static boolean bypassesDndPrompt() { return SDK < Build.VERSION_CODES.N; }
    public static boolean isRingerUnrestricted() { return SDK < Build.VERSION_CODES.N; }
    public static boolean supportsAppMonitor() { return SDK >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean needsPermissionCheck() { return SDK >= Build.VERSION_CODES.M; }
    public static boolean useToastWindowType() { return SDK < Build.VERSION_CODES.O; }
    public static boolean supportsLocker() { return SDK >= Build.VERSION_CODES.JELLY_BEAN; }
    public static boolean hideNonPhoneActivity() { return false; }
    public static boolean shouldSkipKorean() { return false; }
    public static boolean isFullScreen() { return false; }
    public static boolean isAutoBrightnessForced() { return false; }
    public static boolean isIconShrinkEnabled() { return true; }
    public static boolean isIconUpscaleAllowed() { return true; }
    public static boolean isOvershootEnabled() { return true; }

    // home settings
    public static boolean supportsHomeSettings() { return SDK >= Build.VERSION_CODES.LOLLIPOP; }
    public static boolean needsDefaultCategory() { return true; }
    public static boolean requiresManualDefaultClear() { return SDK < Build.VERSION_CODES.LOLLIPOP; }
    public static boolean isRestrictedHomeDevice() { return isKindleDevice(); }

    public static boolean canSetSilentMode(Context context) {
        return !supportsInterruptionFilter() || notificationPolicyGranted(context);
    }

    @TargetApi(23)
    private static boolean notificationPolicyGranted(Context context) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }

    // drawing
    public static boolean supportsHardwareLayer() { return SDK >= Build.VERSION_CODES.HONEYCOMB; }
    public static boolean supportsHardwareLayers() { return SDK >= Build.VERSION_CODES.HONEYCOMB; }
    public static boolean supportsLayerType() { return SDK >= Build.VERSION_CODES.HONEYCOMB; }
    public static boolean canBuildLayers() { return SDK >= Build.VERSION_CODES.JELLY_BEAN; }
    public static boolean isLayerDrawingDisabled() { return false; }
    public static boolean needsLayerRefresh() { return SDK < Build.VERSION_CODES.JELLY_BEAN; }
    public static boolean needsSoftwareLayer() { return SDK < Build.VERSION_CODES.JELLY_BEAN_MR2; }
    public static boolean isBitmapCacheSupported() { return true; }
    public static boolean shouldDestroyCache() { return SDK < Build.VERSION_CODES.ICE_CREAM_SANDWICH; }
    public static boolean shouldDestroyDrawingCache() { return SDK < Build.VERSION_CODES.ICE_CREAM_SANDWICH; }

    /** The class where a reflective method search stops going up the class chain. */
    public static Class<?> getReflectionScope() {
        return Object.class;
    }

    // performance classes
    public static boolean isLowMemoryDevice() { return MAX_MEMORY < 64L * 1024 * 1024; }
    public static boolean hasMultiCoreCpu() { return CORES > 1; }
    public static boolean hasHighEndCpu() { return CORES >= 8; }
    public static boolean hasMidRangeCpu() { return CORES >= 4; }
    public static boolean isLowEndCpu() { return CORES < 2; }
    public static boolean hasHighEndGpu() { return SDK >= Build.VERSION_CODES.LOLLIPOP && CORES >= 8; }
    public static boolean hasMidRangeGpu() { return SDK >= Build.VERSION_CODES.JELLY_BEAN_MR2 && CORES >= 4; }
    public static boolean isLowEndGpu() { return SDK < Build.VERSION_CODES.JELLY_BEAN; }
    public static boolean isHighPerformanceModel() { return hasHighEndCpu() && !isLowMemoryDevice(); }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSmallScreen() {
        int size = LauncherUtils.appContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    // camera flash
    public static boolean usesDirectFlash() { return SDK >= Build.VERSION_CODES.M; }
    public static boolean usesDirectFlashLegacy() { return isSamsungDevice() && SDK < Build.VERSION_CODES.LOLLIPOP; }
    public static boolean usesDirectFlashPreview() { return isMeizuDevice(); }
    public static boolean needsFlashRestart() { return isHtcDevice(); }
    public static boolean needsRefocus() { return isSamsungDevice(); }
    public static boolean hasCameraLooperQuirk() { return isXiaomiDevice(); }
    public static boolean isLooperBoundCamera() { return SDK < Build.VERSION_CODES.LOLLIPOP; }
    public static boolean needsCameraLooper() { return SDK < Build.VERSION_CODES.LOLLIPOP; }
    public static boolean requiresPreparedLooper() { return SDK < Build.VERSION_CODES.LOLLIPOP; }
    public static boolean usesLooperCameraApi() { return SDK < Build.VERSION_CODES.LOLLIPOP; }

    /** Whether the app may read usage stats (the app lock's foreground-app check). */
    @TargetApi(23)
    public static boolean hasPermission(Activity activity) {
        if (SDK < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestPermission(Activity activity) {
        LauncherUtils.startActivitySafely(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

}
