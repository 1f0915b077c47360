package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves an app's download link to the store url it redirects to (following redirects until a
 * market:// or store page), after an optional delay, and hands the result (null on failure) to the
 * callback on the main thread.
 */
public class InstallTask {

    private static final int MAX_REDIRECTS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean destroyed;
    private int lastReport;

    public void execute(Activity activity, final AppInfo2 app, final ResultCallback callback, int delayMs) {
        destroyed = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = resolve(app.getUrl(true));
                if (destroyed) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            callback.onResult(url);
                        }
                    }
                });
            }
        }, "install-resolve").start();
    }

    static boolean isStoreUrl(String url) {
        return url.startsWith("market://") || url.contains("play.google.com/store");
    }

    static String resolve(String url) {
        try {
            for (int i = 0; url != null && i < MAX_REDIRECTS; i++) {
                if (isStoreUrl(url)) {
                    return url;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int status = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (status / 100 != 3 || location == null) {
                    return null;
                }
                url = location;
            }
        } catch (Exception e) {
            LauncherUtils.logError(e);
        }
        return url != null && isStoreUrl(url) ? url : null;
    }

    /** Records why resolving ended early (1 timeout, 2 cancelled by the user). */
    public void report(int reason) {
        lastReport = reason;
        destroyed = true;
        StatReporter.reportKeyed("install_resolve_end", reason);
    }

    public int getLastReport() {
        return lastReport;
    }

    public void destroy() {
        destroyed = true;
    }
}
