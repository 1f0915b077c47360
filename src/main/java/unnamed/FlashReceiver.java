/*
 * Forwards each received flash broadcast to its SearchWidget as a scheduleFlash call, using the
 * intent's "delay" extra, or 100 ms when the intent or extra is absent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FlashReceiver extends BroadcastReceiver {
	final SearchWidget widget;

	FlashReceiver(SearchWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			long delay = intent.getLongExtra("delay", 100);
			widget.scheduleFlash(delay);
		} else {
			widget.scheduleFlash(100);
		}
	}
}
