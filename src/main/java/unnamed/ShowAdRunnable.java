package unnamed;

import android.view.View;

/**
 * Runs after a failed load. The image stays INVISIBLE so it keeps its space beside the reopen
 * button.
 */
class ShowAdRunnable implements Runnable {
	final AdLoadListener owner;
	
	ShowAdRunnable(AdLoadListener parent) {
		owner = parent;
	}
	
	@Override
	public void run() {
		owner.loader.reopenButton.setVisibility(View.VISIBLE);
		owner.loader.adImage.setVisibility(View.INVISIBLE);
	}
}
