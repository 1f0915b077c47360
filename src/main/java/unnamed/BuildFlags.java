/*
 * Derives debug and logging switches from FeatureFlags2.enabled and captures the device SDK level
 * once, when the class is first initialized.
 */
package unnamed;

import android.os.Build;

public class BuildFlags {

    public static final boolean debug;
    public static final boolean logEnabled;
    public static final boolean verbose;
    public static final boolean traceEnabled;
    public static final boolean strictMode;
    public static final int sdkInt;

    static {
        debug = FeatureFlags2.enabled;
        logEnabled = FeatureFlags2.enabled;
        // verbose, traceEnabled and strictMode all copy logEnabled, so one feature switch sets
        // every boolean here.
        verbose = logEnabled;
        traceEnabled = logEnabled;
        strictMode = logEnabled;
        sdkInt = Build.VERSION.SDK_INT;
    }
}
