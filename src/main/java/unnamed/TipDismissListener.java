/*
 * Click handler on the float tip itself: it dismisses the clicked view, which must be the
 * FloatTip, and then runs the optional runnable taken from the card's tag.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.ui.view.FloatTip;

final class TipDismissListener implements View.OnClickListener {
	
	final Runnable onDismiss;
	
	TipDismissListener(Runnable onDismiss) {
		this.onDismiss = onDismiss;
	}
	
	@Override
	public void onClick(View v) {
		((FloatTip) v).dismiss();
		if (onDismiss != null) {
			onDismiss.run();
		}
	}
}
