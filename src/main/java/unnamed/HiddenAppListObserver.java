/*
 * Reloads app data through the given loader whenever the observed content changes, with callbacks
 * delivered on the supplied handler.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.norbelor.launcher.App;

class HiddenAppListObserver extends ContentObserver {
	private final AppDataLoader loader;

	HiddenAppListObserver(AppDataLoader appDataLoader, Handler handler) {
		super(handler); this.loader = appDataLoader;
	}

	@Override
	public void onChange(boolean selfChange) {
		this.loader.load(App.getInstance());
	}
}
