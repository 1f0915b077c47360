/*
 * Forwards every message to RecyclerCacheAdapter.deliverBitmap on the looper thread it was built
 * with.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RecyclerHandler extends Handler {
	final RecyclerCacheAdapter owner;

	RecyclerHandler(RecyclerCacheAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.deliverBitmap(msg);
	}
}
