package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Build and device switches: the statistics SDK's numbered features (a bit mask, all on unless the
 * SDK config turns some off) and the device checks of the task and white lists.
 */
public class FeatureFlags {

    /** Features of the statistics SDK that are off; none by default. */
    static long disabledFeatures = 0;

    public static boolean isEnabled(int feature) {
        return (disabledFeatures & (1L << feature)) == 0;
    }

    private static String model() {
        return Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
    }

    public static boolean isHuawei() {
        return CompatUtils.isHuaweiDevice();
    }

    /** ZTE Z-series and A-series models, whose download UI must not be cleaned. */
    public static boolean isVariantZ() {
        return model().startsWith("ZTE-Z");
    }

    public static boolean isVariantA() {
        return model().startsWith("ZTE-A");
    }

    public static boolean isSupportedFeature() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isLayerCapable() {
        return CompatUtils.supportsHardwareLayers();
    }

    public static boolean isDeviceCompatible(Context context) {
        return !CompatUtils.isLowMemoryDevice();
    }

    public static boolean isMarketBuild() {
        return true;
    }

    public static boolean isLiteBuild() {
        return false;
    }
}
