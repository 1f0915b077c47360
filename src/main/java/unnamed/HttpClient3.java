package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small asynchronous HTTP client of the lock-screen code: GET with the parameters in the query,
 * POST with them as a form; the body comes back as a string on the main thread. URLs go through
 * ServerSetting.
 */
public class HttpClient3 {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void send(final HttpMethod method, final String url, final ParamBuilder params, final HttpCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String query = params == null ? "" : params.encode();
                    String target = ServerSetting.url(url);
                    if (method == HttpMethod.GET && query.length() > 0) {
                        target += (target.indexOf('?') < 0 ? "?" : "&") + query;
                    }
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method.name());
                    if (method == HttpMethod.POST) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = conn.getResponseCode();
                    if (status >= 200 && status < 300) {
                        InputStream in = conn.getInputStream();
                        final String body = new String(IoUtils.readAllAndClose(in), "UTF-8");
                        deliverSuccess(callback, status, body);
                    } else {
                        deliverFailure(callback, new HttpError(status, conn.getResponseMessage()), "status " + status);
                    }
                } catch (Exception e) {
                    deliverFailure(callback, new HttpError(e), e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void deliverSuccess(final HttpCallback<String> callback, final int status, final String body) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new HttpResponse2<String>(status, body));
            }
        });
    }

    private void deliverFailure(final HttpCallback<String> callback, final HttpError error, final String message) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
            }
        });
    }
}
