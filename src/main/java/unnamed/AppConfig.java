package unnamed;

/** Process-wide settings of the lock-screen library: package name, debug switch, log folder and log tag prefix. */
public class AppConfig {

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean diyEnabled = true;
    public static String packageName = "";
    public static String logPath = "";
    public static String tagPrefix = "FL.";
    public static String TAG_PREFIX = tagPrefix;
    public static String LOG_TAG_PREFIX = tagPrefix;

    public static void configure(String pkg, boolean debugEnabled, String logDir, String prefix) {
        packageName = pkg;
        logPath = logDir;
        tagPrefix = prefix;
        TAG_PREFIX = prefix;
        LOG_TAG_PREFIX = prefix;
        setDebug(debugEnabled);
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
        DEBUG = enabled;
    }
}
