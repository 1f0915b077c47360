package unnamed;

import android.os.Handler;

/**
 * The part of the boost widget that flashes during a boost (reporting its end to the handler) and
 * shows the percent of memory in use.
 */
public interface BoostFlashView {
	void attachHandler(Handler handler);

	void hideFlash();

	void setProgress(int percent);

	void updateProgress(int percent);
}
