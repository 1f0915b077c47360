package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * App events for analytics (push opens, all-apps entries, clicks), written to logcat under the
 * tag EventLogger with the user id once one is known; the analytics service itself is not part of
 * the app.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";
    private static String userId;
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event + (userId == null ? "" : " user=" + userId));
    }

    public static void logEventWithContentType(Context context, String event, String contentType) {
        logEvent(context, event + " type=" + contentType);
    }

    public static void logParams(Context context, Bundle params) {
        logEvent(context, "params " + params);
    }

    public static void logParamsForApp(Context context, Bundle params, String action) {
        logEvent(context, "params " + params + " action=" + action);
    }
}
