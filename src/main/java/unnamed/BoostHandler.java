/*
 * Handles boost messages for its controller. Code 200 turns the reported percent of total memory
 * into a freed amount and shows the result once per boost; code 201 refreshes free memory.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

class BoostHandler extends ContextHandler {
	final BoostController owner;
	
	BoostHandler(BoostController parent) {
		owner = parent;
	}

	@Override
	protected Context getContext() {
		return owner.context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				if (owner.boostDone) {
					// For example, arg1 40 with startMemory 4,000,000,000 gives 1,600,000,000
					// freed.
					long freed = (long) (msg.arg1 * owner.startMemory / 100.0);
					owner.currentMemory = DeviceInfo.getFreeMemory(owner.context);
					owner.showResult(owner.context, freed, owner.currentMemory);
					owner.listener.refresh();
					owner.boostDone = false;
					break;
				}
				// A 200 with no pending boost returns without reaching super.handleMessage.
				return;
			case 201:
				owner.currentMemory = DeviceInfo.getFreeMemory(owner.context);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
