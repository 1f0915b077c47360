package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The statistics SDK's own preferences. */
public class Prefs {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stat_sdk", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static long get(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
