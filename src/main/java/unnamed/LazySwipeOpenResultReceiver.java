/*
 * Receives the final result of the ordered broadcast that asked the external app to open. It keeps
 * the launcher and side flags from send time so it can open the built-in popup when the code is
 * still RESULT_OK, which means no receiver changed it.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.quickaccess.Popup;

final class LazySwipeOpenResultReceiver extends BroadcastReceiver {
	final Launcher launcher;
	final boolean isLeft;
	final boolean isPopup;

	LazySwipeOpenResultReceiver(Launcher launcher, boolean isLeft, boolean isPopup) {
		super();
		this.launcher = launcher;
		this.isLeft = isLeft;
		this.isPopup = isPopup;
	}

	public void onReceive(Context context, Intent intent) {
		// Result code unchanged means no receiver handled the open request
		if (getResultCode() == Activity.RESULT_OK) {
			if (!Popup.isShowing() && !AppFlags.isProviderChanging) {
				LazySwipeHelper.openFallback(launcher, isLeft, isPopup);
			}
		} else {
			// Any other result code counts as handled and is reported with the same action code as
			// a direct open.
			StatReporter.reportAction("MJ");
		}
	}
}
