/*
 * Exposes the device SDK level and two boolean flags that both evaluate to false when the class
 * initializes.
 */
package unnamed;

import android.os.Build;

public class SdkFlags {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final boolean constantFlag;
    public static final boolean parsedFlag;

    static {
        constantFlag = false;
        parsedFlag = Boolean.parseBoolean("false");
    }
}
