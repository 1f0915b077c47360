/*
 * Dismisses the owning popup when the screen-off broadcast it is registered for arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
	final PopupLayout owner;
	
	ScreenOffReceiver(PopupLayout parent) {
		owner = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.dismiss();
	}
}
