/*
 * Click handler for the card view inside a float tip: it dismisses the given tip and then runs the
 * optional runnable, the same one used for the tip's own click and action.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.ui.view.FloatTip;

final class TipViewClickListener implements View.OnClickListener {
	
	final FloatTip tip;
	final Runnable action;
	
	TipViewClickListener(FloatTip tip, Runnable action) {
		this.tip = tip;
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		tip.dismiss();
		if (action != null) {
			action.run();
		}
	}
}
