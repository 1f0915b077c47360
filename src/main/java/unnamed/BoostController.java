/*
 * Tracks device memory for one boost widget and drives a boost. startBoost opens the boost popup
 * and broadcasts START_FLASH. BoostReceiver routes that broadcast and REFRESH back into
 * startFlash, stopFlash and handleRefresh. BoostHandler, attached by startFlash, calls showResult
 * when the boost reports its result. register must run before any broadcast can arrive, and
 * unregister undoes it. A MemoryPoller, started through schedulePoll, refreshes currentMemory
 * between boosts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.norbelor.launcher.Launcher;

import java.util.Calendar;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BoostController {
	/**
	 * Set by startBoost and cleared by BoostHandler after the result is shown, so a result message
	 * with no boost before it is ignored.
	 */
	boolean boostDone = false;
	
	Context context;
	WidgetCallback listener;
	View view;
	long startMemory;
	long currentMemory;
	private ContextHandler handler = new BoostHandler(this);
	private BroadcastReceiver screenReceiver;
	private IntentFilter receiverFilter;
	Runnable pollTask = new MemoryPoller(this);
	
	public BoostController(Context context, WidgetCallback listener, View pollView) {
		this.context = context;
		this.listener = listener;
		this.view = pollView;
		// startMemory holds total memory and currentMemory holds free memory; the progress values
		// below come from their ratio.
		startMemory = DeviceInfo.getTotalMemory();
		currentMemory = DeviceInfo.getFreeMemory(context);
	}
	
	public long getStartMemory() {
		return startMemory;
	}

	public long getCurrentMemory() {
		return currentMemory;
	}
	
	public void register() {
		// The receiver and filter are built once and reused, so repeated register calls register
		// the same receiver object.
		if (screenReceiver == null)
			screenReceiver = new BoostReceiver(this);
		if (receiverFilter == null) {
			receiverFilter = new IntentFilter();
			receiverFilter.addAction("com.norbelor.launcher.taskmanager.START_FLASH");
			receiverFilter.addAction("com.norbelor.launcher.taskmanager.REFRESH");
		}
		try {
			context.registerReceiver(screenReceiver, receiverFilter);
		} catch (Exception e) {
		}
	}
	
	public void unregister() {
		try {
			if (screenReceiver != null)
				context.unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
	}
	
	void schedulePoll() {
		// Removing any pending poll first keeps only one queued; MemoryPoller then reposts itself.
		view.removeCallbacks(pollTask);
		Calendar c = Calendar.getInstance();
		c.get(Calendar.SECOND);
		view.postDelayed(pollTask, 10000 - c.get(Calendar.SECOND) % 10);
	}
	
	public void cancelPoll() {
		view.removeCallbacks(pollTask);
	}

	public void startBoost() {
		currentMemory = DeviceInfo.getFreeMemory(context);
		AdBoostPopup.getInstance(context).show(context);
		Intent intent = new Intent("com.norbelor.launcher.taskmanager.START_FLASH");
		// The item id travels with the broadcast so each controller's BoostReceiver can tell
		// whether the flash belongs to its own item.
		intent.putExtra("click_happened_screen", listener.getItemId());
		context.sendBroadcast(intent);
		boostDone = true;
	}
	
	final void showResult(Context context, long freed, long total) {
		// While the listener is paused no popup is shown; only a pending tip's flags are cleared.
		if (listener.isPaused()) {
			if (AppFlags.tipPending) {
				AppFlags.tipPending = false;
				AppFlags.boostRunning = false;
			}
			return;
		}
		// Freed share of free-plus-freed memory; for example, freed 200 and total 800 give
		// 200*100/1000 = 20, which the tip text below clamps up to 30%.
		int perc = Math.round(freed * 100f / (total + freed));
		if (AppFlags.tipPending) {
			AppFlags.tipPending = false;
			AppFlags.boostRunning = false;
			String percent = Math.max(30, Math.min(300, perc)) + "%";
			// When the context is the Launcher, several home apps exist and ours is not the
			// default, the default-launcher tip replaces the result popup.
			boolean autoSet = this.context instanceof Launcher && DefaultHomeHelper.hasMultipleHomes(this.context)
					&& !DefaultHomeHelper.isOurHomeDefault(this.context);
			
			if (autoSet) {
				LauncherHintManager.showDefaultLauncherTip((Launcher) context, context.getString(R.string.n6, percent), view);
				return;
			}
		}
		AppFlags.boostRunning = false;
		AdBoostPopup.getInstance(this.context).showPopup(this.context, freed, total);
	}
	
	void startFlash() {
		try {
			if (listener.getContentHolder() != null) {
				listener.getContentHolder().attachHandler(handler);
				AppFlags.boostRunning = true;
			}
		} catch (Exception e) {
		}
	}
	
	void stopFlash() {
		try {
			if (listener.getContentHolder() != null)
				listener.getContentHolder().hideFlash();
		} catch (Exception e) {
		}
	}

	void handleRefresh(Context context, Intent intent) {
		currentMemory = DeviceInfo.getFreeMemory(context);
		int percent = intent.getIntExtra("task_manager_end_percent", -1);
		if (percent != -1 && listener.getContentHolder() != null) {
			// This runs only when the broadcast carries task_manager_end_percent, and that value
			// becomes the holder's progress.
			listener.getContentHolder().setProgress(percent != -1 ? percent : (int) (100 - currentMemory * 100.0
				/ startMemory));
			listener.onProgress(currentMemory, startMemory);
		}
	}

	public void refreshMemory() {
		setCurrentMemory(DeviceInfo.getFreeMemory(context));
	}

	/**
	 * Progress is the used share of total memory, truncated: free 1.5 GB of 4 GB gives (int)(100 -
	 * 37.5) = 62.
	 */
	public void setCurrentMemory(long currentMemory) {
		this.currentMemory = currentMemory;
		if (listener.getContentHolder() != null)
			listener.getContentHolder().updateProgress((int) (100.0 - (float) this.currentMemory / startMemory * 100.0));
	}
}
