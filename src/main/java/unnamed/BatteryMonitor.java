package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormetix.charging.model.Battery;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes battery changes to its listeners. It listens to the system while it has any: onStart on
 * register, onStop on unregister.
 */
public class BatteryMonitor {
	private static BatteryMonitor instance;
	private final List<BatteryListener> listeners = new ArrayList<BatteryListener>();
	private Context appContext;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Battery battery = Battery.from(intent);
			for (BatteryListener l : new ArrayList<BatteryListener>(listeners)) {
				l.onBatteryChanged(battery);
			}
		}
	};

	public static synchronized BatteryMonitor getInstance() {
		if (instance == null) {
			instance = new BatteryMonitor();
		}
		return instance;
	}

	public static Battery getBattery(Context context) {
		return BatteryReader.getBattery(context);
	}

	public void register(Context context, BatteryListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (appContext == null) {
			appContext = context.getApplicationContext();
			appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		listener.onStart();
	}

	public void unregister(BatteryListener listener) {
		if (!listeners.remove(listener)) {
			return;
		}
		listener.onStop();
		if (listeners.isEmpty() && appContext != null) {
			appContext.unregisterReceiver(receiver);
			appContext = null;
		}
	}
}
