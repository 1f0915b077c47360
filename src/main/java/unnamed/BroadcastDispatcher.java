package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.charging.ChargeGuideActivity;

/**
 * Hands a received broadcast's action to its callback on the main thread. A callback that reports
 * ready (the charge locker is off) gets no result: the guide that offers to turn the locker on
 * shows instead, until it has once been seen.
 */
public class BroadcastDispatcher {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void dispatch(final Context context, final Callback callback, final String action) {
		if (callback == null) {
			return;
		}
		if (callback.isReady()) {
			if (!ChargeSettings.isGuideShown(context)) {
				Intent intent = new Intent(context, ChargeGuideActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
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
