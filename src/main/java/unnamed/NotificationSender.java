package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts and removes the launcher's notifications by id. */
public class NotificationSender {

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void sendNotification(Context context, int id, Notification notification) {
        try {
            manager(context).notify(id, notification);
        } catch (RuntimeException e) {
            LauncherUtils.logError(e);
        }
    }

    public static void cancelNotification(Context context, int id) {
        manager(context).cancel(id);
    }
}
