/*
 * Holds the state shared by MonitorHandler and ForceHideReceiver for one monitoring run.
 * startMonitoring resets the counter and stopped flag, registers the FORCE_HIDE receiver on the
 * application context and posts the first handler message. That message is 0 for top-task polling,
 * or 2 with a freshly captured foreground baseline where CompatUtils reports app-monitor support.
 * Each path that ends the run calls unregisterHideReceiver.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Watches the foreground app after the home chooser is shown and brings the
 * launcher back once another app takes over.
 * 
 */
public class RecentAppMonitor {
	final Context context;
	final ActivityManager activityManager;

	/**
	 * Checked by the handler before each poll and set by both the handler and the receiver to end
	 * the run.
	 */
	boolean stopped;
	String lastPackage;
	/**
	 * Round counter shared by states 0 and 2. Their limits are 50 and 600 rounds.
	 */
	int checkCount = 0;

	/**
	 * The same instance must be passed to register and unregister, both on the application
	 * context.
	 */
	private BroadcastReceiver hideReceiver = new ForceHideReceiver(this);

	ContextHandler handler = new MonitorHandler(this);
	Set<String> baselinePackages = new HashSet<String>();

	public RecentAppMonitor(Context context) {
		super();
		this.context = context;
		activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	final void unregisterHideReceiver() {
		try {
			// unregisterReceiver throws for a receiver that is not registered. The catch makes a
			// second stop from the handler or receiver do nothing.
			context.getApplicationContext().unregisterReceiver(hideReceiver);
		} catch (Exception e) {

		}
	}

	private void registerHideReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norbelor.launcher.action.FORCE_HIDE");
		try {
			context.getApplicationContext().registerReceiver(hideReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * Starts polling the foreground app; a force-hide broadcast stops it.
	 */
	public void startMonitoring() {
		checkCount = 0;
		stopped = false;
		registerHideReceiver();
		if (!CompatUtils.supportsAppMonitor()) {
			handler.sendEmptyMessage(0);
		} else {
			// The baseline holds every package in a foreground process now, so only packages that
			// come to the foreground later trigger state 2.
			baselinePackages.clear();
			List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
			if (procList != null) {
				for (RunningAppProcessInfo procInfo : procList) {
					if (procInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& procInfo.pkgList != null) {
						baselinePackages.addAll(Arrays.asList(procInfo.pkgList));
					}
				}
			}
			handler.sendEmptyMessage(2);
		}
	}
}
