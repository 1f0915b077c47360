package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormetix.charging.model.Battery;

/**
 * Reads the battery from the sticky battery-changed broadcast; null when there is none.
 */
public class BatteryReader {
	public static Battery getBattery(Context context) {
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return intent == null ? null : Battery.from(intent);
	}
}
