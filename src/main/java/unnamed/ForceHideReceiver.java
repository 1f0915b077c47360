/*
 * Stops its RecentAppMonitor when the FORCE_HIDE action arrives. It unregisters the receiver only
 * if the run had not already stopped, then sets the shared stopped flag that MonitorHandler checks
 * before each poll.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForceHideReceiver extends BroadcastReceiver {
	final RecentAppMonitor monitor;

	ForceHideReceiver(RecentAppMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.norbelor.launcher.action.FORCE_HIDE".equals(action)) {
			if (!monitor.stopped) {
				monitor.unregisterHideReceiver();
			}
			monitor.stopped = true;
		}
	}
}
