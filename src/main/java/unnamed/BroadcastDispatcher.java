package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a received broadcast's action to its callback on the main thread. A callback that reports
 * ready has nothing to do with it, and is skipped.
 */
public class BroadcastDispatcher {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void dispatch(Context context, final Callback callback, final String action) {
		if (callback == null || callback.isReady()) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(action);
			}
		});
	}
}
