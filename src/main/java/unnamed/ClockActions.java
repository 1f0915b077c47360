package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * Opens the clock app from the clock widget.
 */
public class ClockActions {

    public static void openClock(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no clock app
        }
    }
}
