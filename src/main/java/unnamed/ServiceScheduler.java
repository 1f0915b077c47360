package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service now and then again every interval seconds through the AlarmManager; with
 * wakeup the alarm also wakes the device.
 */
public class ServiceScheduler {
    private final Context context;
    private final ComponentName component;
    private final long intervalMillis;
    private final boolean wakeup;

    public ServiceScheduler(Context context, String packageName, String serviceClass, int intervalSeconds, boolean wakeup) {
        this.context = context;
        this.component = new ComponentName(packageName, serviceClass);
        this.intervalMillis = intervalSeconds * 1000L;
        this.wakeup = wakeup;
    }

    public void start() {
        Intent intent = new Intent().setComponent(component);
        context.startService(intent);
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(wakeup ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, operation);
    }
}
