package unnamed;

import android.content.Context;

/**
 * Runs a boost: kills the killable background apps now, on the caller's thread (getScore), or on a
 * worker thread (show), and shows the boost result popup (showPopup).
 */
public class AdBoostPopup {
	private static AdBoostPopup instance;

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
		new Thread() {
			@Override
			public void run() {
				getScore(app);
			}
		}.start();
	}

	/**
	 * The boost result popup (BoostResultPopup), which measures the memory it frees itself.
	 */
	public void showPopup(Context context, long freed, long total) {
		BoostResultPopup.show(context);
	}
}
