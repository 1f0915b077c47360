/*
 * Launcher card that hides the launcher's overlays and opens the lazy swipe panel when its main
 * view is clicked; its lifecycle and screen hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class QuickAccessWidget extends LauncherCardItem {

	/**
	 * Set only when the hosting activity is a Launcher; otherwise it stays null and clicks do
	 * nothing beyond the superclass handling.
	 */
	private Launcher launcher;
	
	public QuickAccessWidget(Activity activity) {
		super(activity);
		item.setIcon(CardFactory.getIcon(activity, R.integer.w, "widget_quickaccess", R.drawable.widget_quickaccess));
		item.setText(getLabel());
		
		if (activity instanceof Launcher) {
			launcher = (Launcher)activity;
		}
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
		return getContext().getString(R.string.a6c);
	}

	@Override
	public void handleClickMainVew(View target) {
		super.handleClickMainVew(target);
		
		if (launcher != null) {
			// Overlays are hidden before the swipe panel opens.
			launcher.hideOverlays(true);
			LazySwipeHelper.openLazySwipe(launcher, false, false);
		}
	}
	
}
