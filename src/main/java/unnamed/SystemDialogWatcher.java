/*
 * Registers a broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS in start and unregisters it in
 * stop. The given Runnable is kept in a field beside the receiver, which is built with this
 * watcher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {
	private SystemDialogReceiver receiver = null;
	Runnable callback ;

	private void registerReceiver(Context context) {
		receiver = new SystemDialogReceiver(this);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public void start(Context context, Runnable call) {
		registerReceiver(context);
		this.callback = call;
	}

	public void stop(Context context) {
		// Exceptions from unregistering, such as for a receiver that was never registered, are
		// ignored.
		try {
			unregisterReceiver(context);
		} catch (Exception e) {
		}
	}

}
