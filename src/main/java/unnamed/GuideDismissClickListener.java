/*
 * Click handler that removes the guide overlay from the window; GuideOverlayView attaches it to
 * the overlay's root view.
 */
package unnamed;

import android.view.View;

class GuideDismissClickListener implements View.OnClickListener {

	final GuideOverlayView overlay;

	GuideDismissClickListener(GuideOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		overlay.dismiss();
	}
}
