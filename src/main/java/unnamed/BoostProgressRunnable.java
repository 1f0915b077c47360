/*
 * Runs after a progress update. While apps are still pending, it posts a BoostRetryRunnable one
 * second later on the activity's handler, which ticks the listener again, so the loop ends once
 * the pending list is empty.
 */
package unnamed;

import com.norbelor.launcher.features.boostplus.BoostActivity;

class BoostProgressRunnable implements Runnable {
	final BoostListener listener;

	BoostProgressRunnable(BoostListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (BoostActivity.getPendingApps(listener.activity).size() > 0) {
			BoostActivity.getHandler(listener.activity).postDelayed(new BoostRetryRunnable(this), 1000L);
		}
	}

}
