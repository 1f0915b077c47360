package unnamed;

import android.content.Context;

/** First start of the statistics SDK: records the first-start time; stores single values. */
public class StatsInitializer {

    public static void init(Context context) {
        if (Prefs.get(context, "FirstStart", 0L) == 0L) {
            Prefs.put(context, "FirstStart", System.currentTimeMillis());
        }
    }

    public static void saveValue(Context context, String key, Object value) {
        if (value instanceof Number) {
            Prefs.put(context, key, ((Number) value).longValue());
        } else {
            Prefs.put(context, key, String.valueOf(value));
        }
    }
}
