/*
 * Reacts to the guide switch's thumb. While it moves, the scroll view scrolls horizontally by
 * minus the thumb offset; at the end, the title changes and the scroll view fades out over 200 ms
 * before GuideHideListener hides it. Reaching the start does nothing.
 */
package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class GuideScrollListener implements ThumbPositionListener {
	final GuideShowRunnable runnable;

	GuideScrollListener(GuideShowRunnable r) {
		runnable = r;
	}

	@Override
	public void onThumbMoved(int n) {
		if (runnable.overlay.scrollView != null) {
			// For example, an offset of 30 scrolls to x = -30.
			runnable.overlay.scrollView.scrollTo(-n, 0);
		}
	}

	@Override
	public void onThumbReachedEnd() {
		runnable.overlay.titleText.setText(R.string.m6);
		ViewAnimation.animate(runnable.overlay.scrollView).alpha(0.0F).setListener(new GuideHideListener(this)).setDuration(200L).start();
	}

	@Override
	public void onThumbReachedStart() {

	}
}
