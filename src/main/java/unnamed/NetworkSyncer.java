package unnamed;

import android.content.Context;

/** When the network comes back, sends the statistics reports that were kept while offline. */
public class NetworkSyncer {

    private static NetworkSyncer instance;
    private final Context context;

    private NetworkSyncer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkSyncer getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkSyncer(context);
        }
        return instance;
    }

    public void sync() {
        AsyncTask2.execute(new Runnable() {
            @Override
            public void run() {
                if (!StatAgent.hasProtocols()) {
                    StatAgent.init(context);
                }
                StatAgent.flushStoredData();
            }
        });
    }
}
