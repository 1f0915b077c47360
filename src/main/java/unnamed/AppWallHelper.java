/*
 * Opens an app wall for an activity. When the ad config is enabled, it creates a WallLoader once,
 * reloads it when asked or after eight hours online, and shows it; otherwise it starts the
 * all-apps list instead. The handler is handed to the loader when the loader is created. It shows
 * a progress dialog on message 1. On message 2 it dismisses that dialog and either shows a toast
 * (arg1 > 0) or loads and shows the wall again. reset drops the loader so the next tryLoad builds
 * a new one.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.apps.activity.AppListActivity;
import com.norbelor.launcher.widget.picks.PicksActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppWallHelper {
	
	Activity activity;
	ProgressDialog2 progressDialog;
	
	private int source;
	
	private ContextHandler handler = new ContextHandler() {

		@Override
		protected Context getContext() {
			return activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog = DialogUtils.showProgress(activity, activity.getString(R.string.l2), true, true);
				break;
			case 2:
				if(progressDialog != null && progressDialog.isShowing()) {
					DialogUtils.dismissSafely(progressDialog);
					progressDialog.dismiss();
					if(msg.arg1 > 0) {
						ToastUtils.show(activity, R.string.kl);
						break;
					}
					tryLoad(true, true);
					showWall();
				}
				break;
			}
		}
	};
	private WallLoader loader;
	/**
	 * Milliseconds at the last load start; 0 until then, so the first tryLoad while online loads
	 * even when showProgress is false.
	 */
	private long lastLoadTime;
	
	public AppWallHelper(Activity activity) {
		this.activity = activity;
		// Passing false means a loader built here gets no handler, and later tryLoad calls reuse
		// that loader until reset.
		tryLoad(false, true);
	}
	
	public void openAppWall(int source) {
		this.source = source;
		
		if(!isServiceReady()) {
			App app = App.getInstance();
			// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK because
			// there is no calling task.
			final Intent allAppsIntent = new Intent("android.intent.action.MAIN")
					.setComponent(new ComponentName(
					"launcher.samsung.galaxy.s7.edge.s8.theme",
					AppListActivity.class.getName()));
				allAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				app.startActivity(allAppsIntent);
				return;
		} 
		
		// When online, tryLoad(true, true) always starts a load if a loader exists; if none
		// exists, showWall does nothing.
		if (tryLoad(true, true) || NetworkUtils3.isOnline(activity)) {
			showWall();
		} else {
			ToastUtils.show(activity, R.string.l6);
		}
	}

	final void showWall() {
		if (loader != null) {
			StatReporter.reportAction("NK");
			StatsTracker.logEvent("AppWall", "from", String.valueOf(source));
			sendPicksShortcut(activity);
			loader.show();
		}
	}
	
	final boolean tryLoad(boolean allowOfflineUse, boolean showProgress) {
		if (loader == null) {
			if(isServiceReady()) {
				loader = WallLoader.create(activity, allowOfflineUse ? handler : null);
			}
		}
		
		// reload when forced or when the last load is older than eight hours
		if(loader != null && NetworkUtils3.isOnline(activity)) {
			// 8 * 3600 * 1000 = 28,800,000 ms, which fits in an int before the long comparison.
			if (showProgress || System.currentTimeMillis() - lastLoadTime > 8 * 3600 * 1000) {
				lastLoadTime = System.currentTimeMillis();
				loader.load();
				return true;
			}
		}
		return false;
	}
	
	private boolean isServiceReady() {
		return ConfigManager.getAdConfig(App.getInstance()).isEnabled();
	}

	public void reset() {
		if (loader != null) {
			loader = null;
		}
	}
	
	public static void sendPicksShortcut(Context context) {
		// Defaults to true only on first run; writing false afterwards makes the shortcut a
		// one-time action.
		if(PreferenceHelper.getBoolean3(context, "pref_send_picks_shortcut", AppInfo4.isFirstRun(context))) {
			PreferenceHelper.putBoolean(context, "pref_send_picks_shortcut", false);
			IntentLauncher.createShortcut(context,
					new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", PicksActivity.class.getName()),
					R.string.a4b, R.drawable.widget_holapicks);  
		}
	}
}
