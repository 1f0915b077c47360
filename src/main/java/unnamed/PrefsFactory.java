package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the launcher's preference files, and names the type of a stored value with the codes the
 * preference provider uses (0 int, 1 float, 2 long, 3 boolean, 4 string, -1 other).
 */
public class PrefsFactory {

    /** The launcher's main preference file. */
    public static final String LAUNCHER_PREFS = "launcher_preferences";

    @SuppressWarnings("deprecation")
    public static SharedPreferences create(Context context, String name, boolean multiProcess) {
        return context.getSharedPreferences(name, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context, String name, boolean multiProcess) {
        return create(context, name, multiProcess);
    }

    public static SharedPreferences getPrefs(Context context) {
        return create(context, LAUNCHER_PREFS, true);
    }

    public static int getValueType(Object value) {
        if (value instanceof Integer) {
            return 0;
        }
        if (value instanceof Float) {
            return 1;
        }
        if (value instanceof Long) {
            return 2;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return -1;
    }
}
