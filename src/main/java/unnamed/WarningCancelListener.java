/*
 * Reports a dismissed warning dialog to both stats services with the same cancel labels the click
 * listener uses for its negative button.
 */
package unnamed;

import android.content.DialogInterface;

final class WarningCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		StatReporter.reportKeyed("H37",
				"more_cancel");
		StatsTracker.trackEvent("默认桌面弹窗", "失败后确认", "取消");
	}
}
