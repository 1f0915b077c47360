package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/**
 * Reports of failures and launches, and the notifications the app posts. No crash or analytics
 * service is in this build, so reports are written to the log.
 */
public class StatsReporter {
	private static final String TAG = "StatsReporter";

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void reportNothing(String message) {
		Log.w(TAG, message);
	}

	public static void reportLaunch(String key) {
		Log.d(TAG, "launch " + key);
	}

	public static void reportExit(String key) {
		Log.d(TAG, "exit " + key);
	}

	public static void showNotification(Context context, int id, Notification notification) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}
}
