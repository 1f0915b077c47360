package unnamed;

import android.content.Context;

import com.dormetix.charging.model.Battery;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Battery time left and its text. A full battery lasts FULL_MINUTES times the use's factor (talk,
 * video, web take their own factors).
 */
public class BatteryTextFormatter {
	static final int FULL_MINUTES = 600;

	public static long estimateMinutes(Context context, Battery battery, float factor) {
		return (long) (FULL_MINUTES * factor * battery.level / 100f);
	}

	public static String format(Context context, Battery battery, float factor) {
		return format(context, estimateMinutes(context, battery, factor));
	}

	/**
	 * Hours and minutes, e.g. 130 gives the texts for 2 hours and 10 minutes.
	 */
	public static String format(Context context, long minutes) {
		int hours = (int) (minutes / 60);
		int mins = (int) (minutes % 60);
		StringBuilder sb = new StringBuilder();
		if (hours > 0) {
			sb.append(context.getResources().getQuantityString(R.plurals.d, hours, hours));
		}
		sb.append(context.getResources().getQuantityString(R.plurals.e, mins, mins));
		return sb.toString();
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
