/*
 * A launcher card item that shows the system settings icon and label. When clicked inside the
 * Launcher, it opens a blurred ControlPanel in the launcher's panel container and reports the
 * click. Its lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.control.ControlPanel;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GlobalSettingsItem extends LauncherCardItem {
	public GlobalSettingsItem(Activity context) {
		super(context);
		iconView.setIcon(CardFactory.getIcon(mContext, R.integer.m, "app_com_android_settings",R.drawable.app_com_android_settings));
		iconView.setText(getLabel());
	}

	@Override
	public void handleClickMainVew(View v) {
		super.handleClickMainVew(v);
		// Outside a Launcher, a click gets only the base class handling.
		if (getContext() instanceof Launcher) {
			Launcher launcher = (Launcher) getContext();
			ControlPanel panel = (ControlPanel) LayoutInflater.from(launcher).inflate(R.layout.bz, null);
			panel.setBlurBackground(launcher);
			// The panel is inflated with no parent, so it has no layout params until it is added.
			// That is why the bottom margin is set only after addView.
			launcher.getPanelContainer().addView(panel, false, false, true);
			((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).bottomMargin = AppFlags.bottomMargin;
			
			StatReporter.reportKeyed("H30", "click");
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onAdded(boolean showNotice) {
	}

	@Override
	public void onRemoved(boolean showNotice) {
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
		return getResources().getString(R.string.global_settings);
	}
}
