package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BoostReceiver extends BroadcastReceiver {
	final BoostController owner;
	
	BoostReceiver(BoostController parent) {
		owner = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.norbelor.launcher.taskmanager.REFRESH".equals(intent.getAction())) {
			owner.handleRefresh(context, intent);
		} else if ("com.norbelor.launcher.taskmanager.START_FLASH".equals(intent.getAction())) {
			// A flash started from another item stops this one's flash; one started from this
			// item starts it.
			int screenId = intent.getIntExtra("click_happened_screen", -1);
			if (owner.listener.isDifferentItem(screenId))
				owner.stopFlash();
			else
				owner.startFlash();
		}
	}
}
