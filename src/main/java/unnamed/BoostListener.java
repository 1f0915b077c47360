/*
 * Progress callback for the boost screen. Each tick drops the first pending app and, unless the
 * activity has stopped, sets the progress view to the number of apps already handled. It passes a
 * BoostProgressRunnable along, which schedules the next tick.
 */
package unnamed;

import com.norbelor.launcher.features.boostplus.BoostActivity;

public class BoostListener implements ProgressTickListener {

	final BoostActivity activity;

	public BoostListener(BoostActivity boostActivity) {
		this.activity = boostActivity;
	}

	@Override
	public void onProgressTick(boolean paramBoolean,int currentIndex){
		if(BoostActivity.getPendingApps(activity)!=null &&
				BoostActivity.getPendingApps(activity).size()>0){
			BoostActivity.getPendingApps(activity).remove(0);
		}
		if(!BoostActivity.isStopped(activity)){
			if(BoostActivity.getProgressView(activity)!=null){
				// Progress is the total minus what is still pending; for example, a total of 5
				// with 3 pending gives 2.
				BoostActivity.getProgressView(activity).setProgress(BoostActivity.getTotalCount(activity)-BoostActivity.getPendingApps(activity).size(),new BoostProgressRunnable(this));
			}
		}
	}
}
