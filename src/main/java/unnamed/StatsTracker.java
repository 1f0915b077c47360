package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Usage statistics: events (category, action, label) and activity sessions. No analytics service
 * is in this build, so each is written to the log.
 */
public class StatsTracker {
	private static final String TAG = "StatsTracker";

	public static void logEvent(String category, String action, String label) {
		Log.d(TAG, category + "/" + action + "/" + label);
	}

	public static void trackEvent(String category, String action, String label) {
		logEvent(category, action, label);
	}

	public static void track(String category, String action, String label) {
		logEvent(category, action, label);
	}

	public static void record(String category, String action, String label) {
		logEvent(category, action, label);
	}

	public static void recordEvent(String category, String action, String label) {
		logEvent(category, action, label);
	}

	public static void track(Activity activity) {
		Log.d(TAG, "screen " + activity.getClass().getSimpleName());
	}

	public static void startTracking(Activity activity) {
		Log.d(TAG, "start " + activity.getClass().getSimpleName());
	}

	public static void stopTracking(Activity activity) {
		Log.d(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
