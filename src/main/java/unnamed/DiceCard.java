package unnamed;

import android.app.Activity;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Launcher widget item for the dice game: a tap opens the dice popup.
 */
public class DiceCard extends LauncherCardItem {

	public DiceCard(Activity activity) {
		super(activity);
		iconView.setIcon(CardFactory.getIcon(activity, R.integer.p, "widget_dice", R.drawable.widget_dice));
		iconView.setText(getLabel());
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.widget_dice);
	}

	@Override
	public void handleClickMainVew(View v) {
		super.handleClickMainVew(v);
		DicePopup.getInstance((Activity) getContext()).show((Activity) getContext());
	}

	@Override
	public void onAdded(boolean toDesktop) {
	}

	@Override
	public void onRemoved(boolean fromDesktop) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}
}
