/*
 * When the guide's fade-out animation ends, sets the faded scroll view to GONE so it also leaves
 * the layout.
 */
package unnamed;

import android.view.View;

class GuideHideListener implements AnimatorListener {

	final GuideScrollListener listener;

	GuideHideListener(GuideScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationEnd(BaseAnimator animation) {
		listener.runnable.overlay.scrollView.setVisibility(View.GONE);
	}

}
