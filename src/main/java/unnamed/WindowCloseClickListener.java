package unnamed;

import android.view.View;
import android.view.WindowManager;

/**
 * Removes the popup window. An exception from removing an already removed view is ignored.
 */
final class WindowCloseClickListener implements View.OnClickListener {
	final View popupView;
	final WindowManager windowManager;
	
	WindowCloseClickListener(WindowManager windowManager, View popupView) {
		this.windowManager = windowManager;
		this.popupView = popupView;
	}

	@Override
	public void onClick(View v) {
		try {
			windowManager.removeView(popupView);
		} catch (Exception e) {
		}
	}
}
