package unnamed;

import android.content.Context;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches upload credentials for one CredentialRequest on its own thread and reports to handler:
 * what 0 with the request (payload and credentials filled) on success, 1 on failure.
 */
public class CredentialWorker extends Thread {

    static final String CREDENTIAL_URL = "https://api.wallpaper.example/wdiy/credentials";

    private final Context context;
    private final Handler handler;
    private final CredentialRequest request;
    private volatile boolean running;

    public CredentialWorker(Context context, Handler handler, CredentialRequest request) {
        this.context = context;
        this.handler = handler;
        this.request = request;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        int what = 1;
        try {
            String url = ServerSetting.url(CREDENTIAL_URL + "?uid=" + LauncherUtils.urlEncode(AccountUtils.getDeviceId(context)));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String payload = FileUtils3.readTextStream(conn.getInputStream());
                    request.credentials = S3Credentials.parse(payload);
                    request.payload = payload;
                    what = 0;
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
        }
        running = false;
        handler.obtainMessage(what, request).sendToTarget();
    }
}
