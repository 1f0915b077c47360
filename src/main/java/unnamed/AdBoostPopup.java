package unnamed;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.Toast;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Runs a boost: kills the killable background apps now, on the caller's thread (getScore), or on a
 * worker thread (show), and tells how much memory a boost freed (showPopup).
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

	public void showPopup(Context context, long freed, long total) {
		Toast.makeText(context, context.getString(R.string.zt, Formatter.formatShortFileSize(context, freed)),
				Toast.LENGTH_SHORT).show();
	}
}
