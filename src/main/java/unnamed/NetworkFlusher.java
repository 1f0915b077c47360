package unnamed;

import android.content.Context;

/** Before a send: forgets a stored network error older than a day, so it is not reported again. */
public class NetworkFlusher {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void flush(Context context) {
        long last = Prefs.get(context, "LastFlush", 0L);
        long now = System.currentTimeMillis();
        if (now - last > DAY) {
            Prefs.remove(context, "Network_ER");
            Prefs.put(context, "LastFlush", now);
        }
    }
}
