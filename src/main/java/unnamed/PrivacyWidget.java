/*
 * Launcher card that shows a privacy icon and label. When its main view is clicked, it logs a
 * stats event and starts the lock activity; its lifecycle and screen hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class PrivacyWidget extends LauncherCardItem {
	
	public PrivacyWidget(Activity activity) {
		super(activity);
		
		item.setIcon(CardFactory.getIcon(activity, R.integer.v, "widget_privacy", R.drawable.np));
		item.setText(getLabel());
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onAdded(boolean appFirstRun) {
	}

	@Override
	public void onRemoved(boolean appFirstRun) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.a9f);
	}
	
	@Override
	public void handleClickMainVew(View target) {
		// The superclass handling runs before the event is logged.
		super.handleClickMainVew(target);
		StatsTracker.logEvent("隐私锁", "进入设置", "图标");      
		LockLauncher.startLockActivity(getContext());
	}
	
}
