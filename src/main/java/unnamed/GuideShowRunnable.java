/*
 * Guide step posted by GuideOverlayView after attachment, and skipped if the parent is no longer
 * attached. It scrolls the parent from 0 to the content height and resets the switch and scroll
 * view. 800 ms later, GuideSwitchCheckRunnable animates the switch on.
 */
package unnamed;

class GuideShowRunnable implements Runnable {
	final GuideOverlayView overlay;
	ThumbPositionListener scrollListener = new GuideScrollListener(this);

	GuideShowRunnable(GuideOverlayView v) {
		overlay = v;
	}

	@Override
	public void run() {
		if (overlay.parentView.isAttachedToWindow()) {
			final PropertyAnimation obj = PropertyAnimation.ofInt(overlay.parentView, new GuideScrollYProperty(this,
					Integer.class, "scrollY"), 
					new int[] { 0, overlay.contentView.getHeight() });
			obj.start();
			// Removing the listener first stops the quick reset to unchecked from scrolling the
			// scroll view through GuideScrollListener.
			overlay.switchView.setThumbPositionListener(null);
			overlay.switchView.setAnimDuration(1);
			overlay.switchView.setChecked(false);
			overlay.scrollView.scrollTo(0, 0);
			overlay.switchView.postOnAnimationDelayed(
					new GuideSwitchCheckRunnable(this), 800);
		}
	}


}
