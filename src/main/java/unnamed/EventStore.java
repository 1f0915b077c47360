package unnamed;

import android.content.Context;

/**
 * Marks a realtime send in progress under a name in the SDK preferences, so a send cut off by the
 * process dying is known at the next start (the mark is still there).
 */
public class EventStore {

    private final Context context;
    private final String key;

    private EventStore(Context context, String name) {
        this.context = context;
        this.key = "InProgress_" + name;
    }

    public static EventStore open(Context context, String name) {
        return new EventStore(context, name);
    }

    public void begin() {
        if (context != null) {
            Prefs.put(context, key, System.currentTimeMillis());
        }
    }

    public void end() {
        if (context != null) {
            Prefs.remove(context, key);
        }
    }

    public void close() {
    }
}
