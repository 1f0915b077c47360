/*
 * Handles clicks on the warning dialog from showWarningDialog. The positive button reruns
 * setOurLauncherAsHome with no pin request and not from a dialog, so its toasts and settings
 * routes apply. Any other button is reported as a cancel to both stats services.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class HomeWarningClickListener implements DialogInterface.OnClickListener {

	final Context context;

	HomeWarningClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			DefaultHomeHelper.setOurLauncherAsHome(context, false, false);
			StatReporter.reportKeyed("H37", "more_ok");
			StatsTracker.trackEvent("默认桌面弹窗", "失败后确认", "点击再次");
		} else {
			StatReporter.reportKeyed("H37", "more_cancel");
			StatsTracker.trackEvent("默认桌面弹窗", "失败后确认", "取消");
		}
	}
}
