package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the charging screen: whether it is on, when its guide was shown and when its cards
 * were last dismissed.
 */
public class ChargeSettings {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("charge_settings", Context.MODE_PRIVATE);
	}

	public static boolean isEnabled(Context context) {
		return prefs(context).getBoolean("enabled", true);
	}

	public static boolean isGuideShown(Context context) {
		return prefs(context).getBoolean("guide_shown", false);
	}

	public static void markGuideShown(Context context) {
		prefs(context).edit().putBoolean("guide_shown", true).apply();
	}

	public static void setGuideShowTime(Context context, long time) {
		prefs(context).edit().putLong("guide_show_time", time).apply();
	}

	public static void markDismissed(Context context) {
		prefs(context).edit().putLong("dismiss_time", System.currentTimeMillis()).apply();
	}
}
