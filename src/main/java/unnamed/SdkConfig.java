package unnamed;

import android.content.Context;

/**
 * Settings of the statistics SDK, kept in its preferences: the protocols to use (one digit per
 * protocol code), the log level mask, the send counter per app key, and whether crash reports are sent.
 */
public class SdkConfig {

    static final String VERSION = "1.0";
    private static final FeatureFlags featureFlags = new FeatureFlags();

    public static void init(Context context) {
        if (Prefs.get(context, "ProtocolCodes", (String) null) == null) {
            Prefs.put(context, "ProtocolCodes", "1");
        }
    }

    /** Reads the switches stored by the SDK (disabled features). */
    public static void loadConfig(Context context) {
        FeatureFlags.disabledFeatures = Prefs.get(context, "DisabledFeatures", 0L);
    }

    public static String getProtocolCodes(Context context) {
        return Prefs.get(context, "ProtocolCodes", "1");
    }

    public static int getLogLevel(Context context) {
        return (int) Prefs.get(context, "LogLevel", 0L);
    }

    public static boolean isReportEnabled(Context context) {
        return Prefs.get(context, "ReportCrash", 0L) != 0;
    }

    public static FeatureFlags getFeatureFlags(Context context) {
        return featureFlags;
    }

    public static long getCounter(Context context, String appKey) {
        return Prefs.get(context, "SendTimes_" + appKey, 1L);
    }

    public static void setCounter(Context context, long count, String appKey) {
        Prefs.put(context, "SendTimes_" + appKey, count);
    }

    public static String getVersion() {
        return VERSION;
    }
}
