package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates (yyyyMMdd) and times the statistics SDK records under a key. */
public class DateStore {

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean hasDate(Context context, String key) {
        return Prefs.get(context, key, (String) null) != null;
    }

    public static void saveDate(Context context, String key) {
        Prefs.put(context, key, today());
    }

    public static void saveTime(Context context, String key) {
        Prefs.put(context, key, System.currentTimeMillis());
    }

    public static void recordSend(Context context, String key) {
        saveDate(context, key);
    }
}
