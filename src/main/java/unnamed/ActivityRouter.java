package unnamed;

import android.content.Intent;
import android.util.Log;

/**
 * Passes what the lock scene decides to the locker view that shows it: a route (a scene script
 * that ends the lock, such as "onUrgentKeyOk.") unlocks, and a routed intent unlocks and opens
 * that intent. While disabled, nothing is passed on; refresh enables it again.
 */
public class ActivityRouter {
	private static final String TAG = "ActivityRouter";
	private static ActivityRouter instance;
	private LockerView host;
	/** The lock scene shown (set by its host): it loads the elements that scene files name. */
	public ElementBinder lockScene;
	private boolean enabled = true;

	public static synchronized ActivityRouter getInstance() {
		if (instance == null) {
			instance = new ActivityRouter();
		}
		return instance;
	}

	public static void route(String script) {
		getInstance().unlock(script);
	}

	public void attach(LockerView host) {
		this.host = host;
	}

	public void detach(LockerView host) {
		if (this.host == host) {
			this.host = null;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void refresh() {
		setEnabled(true);
	}

	public void routeIntent(Intent intent, String script) {
		LockerView view = host;
		if (unlock(script) && view != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				view.getContext().startActivity(intent);
			} catch (Exception e) {
				Log.w(TAG, "no activity for " + script, e);
			}
		}
	}

	private boolean unlock(String script) {
		Log.d(TAG, "route " + script);
		if (!enabled || host == null) {
			return false;
		}
		host.unlock();
		return true;
	}
}
