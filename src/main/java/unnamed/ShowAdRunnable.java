/*
 * Swaps the ad image for the reopen button, so a click can request the ad again.
 */
package unnamed;

import android.view.View;

class ShowAdRunnable implements Runnable {
	final PopupAdLoadListener owner;
	
	ShowAdRunnable(PopupAdLoadListener parent) {
		owner = parent;
	}
	
	@Override
	public void run() {
		owner.loader.reopenButton.setVisibility(View.VISIBLE);
		owner.loader.adImage.setVisibility(View.INVISIBLE);
	}
}
