package com.norbelor.launcher.apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The ongoing notification that brings the launcher's home screen up from anywhere.
 */
public class NotificationShortCutHelper {
    private static final int NOTIFICATION_ID = 105;

    public static void show(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new NotificationCompat.Builder(context).setOngoing(true)
                .setContentTitle(context.getString(R.string.x1)).setSmallIcon(R.drawable.gu)
                .setContentIntent(contentIntent).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
    }

    public static void hide(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
