/*
 * Polling state machine for RecentAppMonitor that reads and writes the monitor's shared fields.
 * Messages 0 and 1 follow the top running task. Message 0 waits while this launcher is on top,
 * then records the first other package and switches to 1, which relaunches the launcher with flag
 * 11 once the top package changes. Message 2 compares foreground processes with the previous
 * round's set and relaunches when a package appears. Every exit sets stopped and unregisters the
 * hide receiver, and a stopped monitor ignores queued messages.
 */
package unnamed;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MonitorHandler extends ContextHandler {
	final RecentAppMonitor monitor;

	MonitorHandler(RecentAppMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	protected Context getContext() {
		return monitor.context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (monitor.stopped) {
			return;
		}
		if (msg.what == 0 || msg.what == 1) {
			List<RunningTaskInfo> runningTasks = monitor.activityManager.getRunningTasks(1);
			RunningTaskInfo runningTask = (runningTasks == null || runningTasks.isEmpty()) ? null : runningTasks.get(0);
			String resumedPackageName = runningTask == null ? null : runningTask.topActivity.getPackageName();
			// A missing top task ends monitoring instead of retrying.
			if (resumedPackageName == null) {
				monitor.stopped = true;
				monitor.unregisterHideReceiver();
				return;
			}
			if (msg.what == 0) {
				if (resumedPackageName.equals("launcher.samsung.galaxy.s7.edge.s8.theme")) {
					monitor.checkCount++;
					// Fifty rounds at 100 ms give about five seconds for another app to come to
					// the top before giving up.
					if (monitor.checkCount < 50) {
						monitor.handler.sendEmptyMessageDelayed(0, 100);
					} else {
						monitor.stopped = true;
						monitor.unregisterHideReceiver();
					}
				} else {
					monitor.lastPackage = resumedPackageName;
					// lastPackage is the first non-launcher package seen. After a 500 ms pause,
					// state 1 compares against it every 100 ms with no round limit.
					monitor.handler.sendEmptyMessageDelayed(1, 500);
				}
			} else if (msg.what == 1) {
				if (!resumedPackageName.equals(monitor.lastPackage)) {
					monitor.stopped = true;
					monitor.unregisterHideReceiver();
					// If the top change brings this launcher itself back, monitoring just stops
					// without a relaunch.
					if (!resumedPackageName.equals("launcher.samsung.galaxy.s7.edge.s8.theme")) {
						LauncherUtils.startLauncherWithFlag(monitor.context.getApplicationContext(), Integer.valueOf(11));
					}
				} else {
					monitor.handler.sendEmptyMessageDelayed(1, 100);
				}
			}
		} else if (msg.what == 2) {
			Set<String> currentPackages = new HashSet<String>();
			List<RunningAppProcessInfo> procList = monitor.activityManager.getRunningAppProcesses();
			if (procList != null) {
				for (RunningAppProcessInfo procInfo : procList) {
					if (procInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							&& procInfo.pkgList != null) {
						currentPackages.addAll(Arrays.asList(procInfo.pkgList));
						String stoppedPkgName = null;
						for (String pkgName : procInfo.pkgList) {
							// A foreground package absent from the previous round's set counts as
							// newly arrived. Only the first such package of a process is used.
							if (!monitor.baselinePackages.contains(pkgName)) {
								stoppedPkgName = pkgName;
								break;
							}
						}
						if (stoppedPkgName != null) {
							monitor.stopped = true;
							monitor.unregisterHideReceiver();
							if (!stoppedPkgName.equals("launcher.samsung.galaxy.s7.edge.s8.theme")) {
								LauncherUtils.startLauncherWithFlag(monitor.context.getApplicationContext(), Integer.valueOf(11));
							}
							return;
						}
					}
				}
			}
			// The baseline is replaced each round, so every comparison is against the set seen 100
			// ms earlier, not against the start.
			monitor.baselinePackages = currentPackages;
			monitor.checkCount++;
			if (monitor.checkCount < 600) { // Wait for 1min
				monitor.handler.sendEmptyMessageDelayed(2, 100);
			} else {
				monitor.stopped = true;
				monitor.unregisterHideReceiver();
			}
		}
	}
}
