package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen turns on or off and when the user unlocks, from the system
 * broadcasts, between start and stop.
 */
public class ScreenMonitor {
    final ScreenListener listener;
    private final Context context;
    private ScreenStateReceiver receiver;

    public ScreenMonitor(Context context, ScreenListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
