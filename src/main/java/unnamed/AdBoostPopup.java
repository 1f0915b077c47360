package unnamed;

import android.content.Context;

/**
 * Runs a boost: kills the killable background apps now, on the caller's thread (getScore), or on a
 * worker thread (show), and shows the boost result popup (showPopup).
 */
public class AdBoostPopup {
	private static AdBoostPopup instance;
	private volatile long freeBeforeKill = -1;

	public static synchronized AdBoostPopup getInstance(Context context) {
		if (instance == null) {
			instance = new AdBoostPopup();
		}
		return instance;
	}

	/**
	 * Cleans at once and returns whether the clean ran.
	 */
	public boolean getScore(Context context) {
		return new RunningAppCleaner().clean(context);
	}

	public void show(final Context context) {
		final Context app = context.getApplicationContext();
		freeBeforeKill = DeviceInfo.getFreeMemory(app);
		new Thread() {
			@Override
			public void run() {
				getScore(app);
			}
		}.start();
	}

	/**
	 * The free memory before the last kill that show started, once, so that the result popup's
	 * measure covers that kill; without one, the free memory now.
	 */
	public synchronized long takeFreeBeforeKill(Context context) {
		long free = freeBeforeKill >= 0 ? freeBeforeKill : DeviceInfo.getFreeMemory(context);
		freeBeforeKill = -1;
		return free;
	}

	/**
	 * The boost result popup (BoostResultPopup), which measures the memory freed since show's kill and its own.
	 */
	public void showPopup(Context context, long freed, long total) {
		BoostResultPopup.show(context);
	}
}
