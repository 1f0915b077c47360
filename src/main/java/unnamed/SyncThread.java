package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Fetches the backup sync config for a request and answers on the handler: what 0 with the
 * request (its config set) on success, what 1 otherwise.
 */
public class SyncThread extends Thread {

    static final String SYNC_URL = "https://a.appserver.example/sync/config";

    private final Context context;
    private final Handler handler;
    private final SyncMessage message;
    private volatile boolean running;

    public SyncThread(Context context, Handler handler, SyncMessage message) {
        super("backup-sync");
        this.context = context;
        this.handler = handler;
        this.message = message;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        int what = 1;
        try {
            String body = new LauncherHttpClient(context).getString4(SYNC_URL + "?rid=" + message.requestId, null);
            if (!TextUtils.isEmpty(body)) {
                message.config = SyncConfig.fromJson(new JSONObject(body));
                what = 0;
            }
        } catch (Exception e) {
            LauncherUtils.logError(e);
        } finally {
            running = false;
            handler.obtainMessage(what, message).sendToTarget();
        }
    }
}
