package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Usage statistics of the launcher: each event is a key with an optional value or maps, written to
 * logcat under the tag StatReporter (the statistics service itself is not part of the app).
 */
public class StatReporter {

    private static final String TAG = "StatReporter";
    private static final Set<String> reportedOnce = new HashSet<String>();
    private static String status = "";

    public static void reportAction(String key) {
        Log.d(TAG, key);
    }

    public static void reportKeyed(String key, Object value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void reportEvent(String key, String value) {
        reportKeyed(key, value);
    }

    public static synchronized void reportOnce(String key, String value) {
        if (reportedOnce.add(key + "=" + value)) {
            reportKeyed(key, value);
        }
    }

    public static void reportExtraMaps(String key, HashMap[] maps) {
        for (HashMap map : maps) {
            reportKeyed(key, map);
        }
    }

    public static void reportStatMaps(String key, HashMap[] maps) {
        reportExtraMaps(key, maps);
    }

    public static void recordAppSwitch(Context context, String packageName) {
        reportKeyed("app_switch", packageName);
    }

    /** The reporting status (advertising id) sent along with requests; empty until one is known. */
    public static String getStatus() {
        return status;
    }
}
