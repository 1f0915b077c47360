/*
 * Runs a two-stage download for a cache file. A background thread fetches a JSON descriptor
 * holding a url and a checksum, then a download of that url into the output file is started on a
 * handler's thread. A shared key set stops the same cache file from being scheduled twice while a
 * run is in flight. The key is removed again on failure, on a bad descriptor and after success.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DownloadScheduler {

    /**
     * Keys of cache files with a run in progress; synchronized because callers, the worker thread
     * and the handler thread all touch it.
     */
    public static final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 开始下载, 如果下载失败则向handler发送参数为what的消息, 下载成功则向handler发送空消息
     */
    public static boolean startDownload(final Context context, final CacheFileBase cacheFile, final Handler handler, final int what) {
        // Returns true for a key that is already pending, so callers treat an in-flight run as
        // started.
        if (pendingKeys.contains(cacheFile.getKey())) {
            return true;
        }

        // False means nothing was scheduled: there is no network, or the cache file reports that
        // no download is needed.
        if (!NetworkUtils3.isNetworkAvailable(context) || !cacheFile.shouldDownload(context)) {
            return false;
        }

        // The download is posted to this handler. Without a caller handler it runs on the main
        // looper, but results are then reported to no one.
        final Handler resolvedHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;

        // The second check through add closes the window between contains and add when two callers
        // race for the same key.
        if (!pendingKeys.add(cacheFile.getKey())) {
            return true;
        }

        final File outputFile = cacheFile.getOutputFile(context);
        final File tempFile = cacheFile.getTempFile(context);

        final DownloadCallback2 callback = new DownloadCallback2() {

            @Override
            public void onStarted() {
            }

            @Override
            public void onSuccess() {
                cacheFile.onDownloaded(context);
                try {
                    // An apply failure is caught and deletes the temp file, yet the run still
                    // counts as finished and the handler still gets message what.
                    cacheFile.apply(context);
                } catch (Exception e) {
                    FileUtils2.delete(tempFile);
                }
                pendingKeys.remove(cacheFile.getKey());
                if (handler != null) handler.sendEmptyMessage(what);
            }

            @Override
            public void onFailure(int errorCode) {
                pendingKeys.remove(cacheFile.getKey());
                FileUtils2.delete(tempFile);
                // The failure message carries what, with the error code in arg1; for example, code
                // 3 when the descriptor request returns an empty body.
                if (handler != null) handler.obtainMessage(what, errorCode, 0).sendToTarget();
            }

        };

        new Thread() {

            @Override
            public void run() {
                LauncherHttpClient httpClient = new LauncherHttpClient(context);
                String json = httpClient.getString4(cacheFile.getRequestUrl(), null);
                if (TextUtils.isEmpty(json)) {
                    callback.onFailure(3);
                    pendingKeys.remove(cacheFile.getKey());
                    return;
                }

                try {
                    JSONObject object = new JSONObject(json);
                    final String url = object.optString("url");
                    final String checksum = object.optString("checksum");
                    // A descriptor missing url or checksum ends the run: the key is released and
                    // the handler gets no message.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(checksum)) {
                        pendingKeys.remove(cacheFile.getKey());
                        return;
                    }

                    resolvedHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            CapDownload download = new CapDownload(context, null, outputFile, url, checksum, new DownloadInstaller(), callback);
                            download.setSilent(true);
                            download.execute();
                        }

                    });
                } catch (Exception e) {
                    pendingKeys.remove(cacheFile.getKey());
                }
            }

        }.start();

        return true;
    }

}
