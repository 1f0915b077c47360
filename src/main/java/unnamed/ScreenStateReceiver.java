/*
 * Broadcast receiver that maps the screen on, screen off and user present actions to the matching
 * callback on the ScreenMonitor's listener; it ignores other actions.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver to listen for screen state broadcasts
 */
class ScreenStateReceiver extends BroadcastReceiver {
    private String action = null;
    final ScreenMonitor screenMonitor;

    ScreenStateReceiver(ScreenMonitor sMonitor) {
        screenMonitor = sMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        // Comparing with the constant first means a null action cannot throw.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenMonitor.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenMonitor.listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            screenMonitor.listener.onUserPresent();
        }
    }
}
