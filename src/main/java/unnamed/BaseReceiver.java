package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * A receiver that names the broadcasts it handles.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
	public abstract IntentFilter createIntentFilter();
}
