package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Shows the recommended-apps popup when a headset is plugged in or out. The headset broadcast
 * reaches registered receivers only, so the launcher registers this one while it runs; the sticky
 * state delivered on registering is not a plug event and is skipped.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    public static HeadsetPlugReceiver register(Context context) {
        HeadsetPlugReceiver receiver = new HeadsetPlugReceiver();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInitialStickyBroadcast()) {
            RecommendAppHelper.showPopup(context, intent.getIntExtra("state", 0) == 1);
        }
    }
}
