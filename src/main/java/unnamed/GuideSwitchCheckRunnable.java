/*
 * Second guide step: it reattaches the scroll listener and animates the switch to checked over 500
 * ms, so the thumb's movement drives the scroll view and then the fade-out.
 */
package unnamed;

class GuideSwitchCheckRunnable implements Runnable {

	final GuideShowRunnable runnable;

	GuideSwitchCheckRunnable(GuideShowRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.overlay.switchView.setThumbPositionListener(runnable.scrollListener);
		runnable.overlay.switchView.setAnimDuration(500);
		runnable.overlay.switchView.setChecked(true);
	}

}
