package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import com.norbelor.launcher.apps.components.notification.BuiltinNotificationListenerService;

/**
 * The launcher's notification listener (BuiltinNotificationListenerService): whether the user has
 * given it notification access, and asking the system to connect it again.
 */
public class NotificationAccessUtils {

    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    /**
     * Has the system bind the listener again, when access is given.
     */
    public static void startListenerService(Context context) {
        if (isEnabled(context)) {
            NotificationListenerService.requestRebind(new ComponentName(context, BuiltinNotificationListenerService.class));
        }
    }
}
