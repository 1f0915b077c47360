/*
 * Builds, posts and cancels the lock notification. The temporary-unlock message goes through the
 * shared builder, which makes a tap open a given activity in a new task. It is posted under id
 * 10002, and cancelLockNotification removes that same id, so both places must keep the value
 * equal.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.norbelor.launcher.features.privacyace.TemporaryUnlockSuccNotifyActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LockNotifier {

	public static void showTemporaryUnlockNotification(Context context) {
		Resources res = context.getResources();
		NotificationCompat.Builder notifyBuilder = buildLockNotification(
				context, res.getString(R.string.pm),
				res.getString(R.string.pl),
				TemporaryUnlockSuccNotifyActivity.class, true);
		notifyBuilder.setOnlyAlertOnce(false)
				.setTicker(res.getString(R.string.pm)).setWhen(0);
		NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.notify(10002,
				notifyBuilder.build());
	}

	public static NotificationCompat.Builder buildLockNotification(
			Context context, String title, String desc, Class<?> targetActivity,
			boolean autoCancel) {
		// Passes ongoing as true, so by default the notification cannot be swiped away.
		return buildLockNotification(context, title, desc, targetActivity,
				autoCancel, true);
	}

	public static NotificationCompat.Builder buildLockNotification(
			Context context, String title, String desc,
			Class<?> targetActivity, boolean autoCancel, boolean ongoing) {
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
				context);
		notifyBuilder.setSmallIcon(R.drawable.nk);
		notifyBuilder.setContentTitle(title);
		notifyBuilder.setContentText(desc);

		Intent i = new Intent(context, targetActivity);
		// The notification fires outside any activity, so the intent needs a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				(int) SystemClock.uptimeMillis(), i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notifyBuilder.setContentIntent(pendingIntent);
		notifyBuilder.setAutoCancel(autoCancel).setOngoing(ongoing)
                .setPriority(Notification.PRIORITY_MAX);

		return notifyBuilder;
	}

	public static void cancelLockNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(10002);
	}
}
