package com.dormetix.charging.model;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * One battery reading from the system's battery-changed broadcast.
 */
public class Battery {
	/** Charge in percent, 0 to 100. */
	public int level;
	public int status;
	public int plugged;

	public static Battery from(Intent intent) {
		Battery battery = new Battery();
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
		battery.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		battery.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		return battery;
	}

	public boolean isCharging() {
		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL && plugged != 0;
	}
}
