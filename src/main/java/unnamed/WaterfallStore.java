/*
 * Reads and writes values in the "waterfalls" preference store through PreferenceHelper. saveStats
 * records the given since value, the current time in milliseconds and an update count in one call.
 * getWaterfallKey returns null when no key has been saved.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WaterfallStore {
	private static final Map<String, Integer> counters = new HashMap<String, Integer>();
	public static void saveStats(Context context, long since, int updateRcmdCount) {
		PreferenceHelper.putLong(context, "waterfalls", "ust", since);
		PreferenceHelper.putLong(context, "waterfalls", "uut", System.currentTimeMillis());
		PreferenceHelper.putInt(context, "waterfalls", "urc", updateRcmdCount);
	}
	public static void saveWaterfallKey(Context context, String key) {
		PreferenceHelper.putString(context, "waterfalls", "hw", key);
	}
	public static String getWaterfallKey(Context context) {
		return PreferenceHelper.getString(context, "waterfalls", "hw", null);
	}
}
