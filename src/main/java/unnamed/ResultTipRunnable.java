/*
 * Main-thread task posted by BoostResultReceiver that shows the boost result tip and swallows any
 * exception thrown while building it.
 */
package unnamed;

import android.content.Context;

final class ResultTipRunnable implements Runnable {
	final Context context;
	ResultTipRunnable(Context context) {
		this.context = context;
	}
	@Override
	public void run() {
		try {
			BoostResultReceiver.showResultTip(context);
		} catch (Exception ignore) {}
	}
}
