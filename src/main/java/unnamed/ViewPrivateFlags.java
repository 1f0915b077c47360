/*
 * Reads and toggles a View's private flags field through reflection. The Field lookup is cached on
 * first use and not retried if it fails, and the last read is kept in static state that setFlagBit
 * then relies on.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;

public class ViewPrivateFlags {
    private static Field privateFlagsField = null;
    private static boolean initialized = false;
    private static boolean hasFlags;
    private static int privateFlags = 0;
    private static int[] flagsResult = new int[2];

    public static int[] readPrivateFlags(View view) {
        int flags = 0;
        boolean hasFlags = true;
        if (!initialized) {
            initialized = true;
            privateFlagsField = ReflectUtils.findField(View.class, "mPrivateFlags");
        }
        // Slot 0 reports whether the field was found (1) or not (-1); slot 1 holds the value read,
        // or 0. The same static array is returned and overwritten on every call.
        flagsResult[0] = privateFlagsField == null ? -1 : 1;
        Object result = null;
        if (privateFlagsField != null) {
            result = ReflectUtils.readField(view, privateFlagsField);
            if (!(result == null || (result instanceof Integer))) {
                result = null;
            }
        }
        int[] iArr = flagsResult;
        if (result != null) {
            flags = ((Integer) result).intValue();
        }
        privateFlags = flags;
        iArr[1] = flags;
        if (result == null) {
            hasFlags = false;
        }
        ViewPrivateFlags.hasFlags = hasFlags;
        return flagsResult;
    }

    public static void setFlagBit(View view, boolean enable) {
        int newFlags;
        readPrivateFlags(view);
        // Writes only when the last read produced an Integer; the 0x8000 bit is set or cleared
        // while the other bits keep their read values.
        if (hasFlags) {
            if (enable) {
                newFlags = privateFlags | 0x8000;
            } else {
                newFlags = privateFlags & ~0x8000;
            }
            ReflectUtils.writeField(view, privateFlagsField, Integer.valueOf(newFlags));
        }
    }
}
