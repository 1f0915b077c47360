package com.norbelor.launcher.apps.components.notification;

import android.content.Intent;
import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener. Started with extra_action 1, it asks the system for the
 * interruption filter in extra_filter (for example 3, none, when the ringer goes silent); that
 * works once the user has granted notification access.
 */
public class BuiltinNotificationListenerService extends NotificationListenerService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("extra_action", 0) == 1) {
            try {
                requestInterruptionFilter(intent.getIntExtra("extra_filter", INTERRUPTION_FILTER_ALL));
            } catch (Throwable e) {
            }
        }
        return START_NOT_STICKY;
    }
}
