package unnamed;

import android.content.Context;
import android.util.Log;

/** Records SDK errors (the last one per tag, in the SDK preferences) and whether unsent reports remain. */
public class CrashReporter {

    private static volatile boolean pending;

    public static void report(Context context, String log, String tag) {
        Log.w("CrashReporter", tag + ": " + log);
        if (context != null) {
            Prefs.put(context, "LastError_" + tag, log);
        }
    }

    public static void setPending(boolean value) {
        pending = value;
    }

    public static boolean isPending() {
        return pending;
    }
}
