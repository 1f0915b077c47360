package unnamed;

import android.util.Log;

/** Debug log of the lock-screen library; each line is tagged with the marker. */
public class ChannelConfig {

    public static String marker = "";

    public static void log(String msg) {
        if (AppConfig.debug) {
            Log.d("ChannelConfig", marker + msg);
        }
    }

    public static void logMessage(String msg) {
        log(msg);
    }
}
