package unnamed;

import android.content.Context;

/**
 * Shows the push notice cached while the device was offline, once the network is back.
 */
public class PushNotifier {

    public static void sendPendingPush(Context context) {
        new PushFetchThread(false, context, true).start();
    }
}
