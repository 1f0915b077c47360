package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Downloads a cached config file (DownloadScheduler): url into outputFile, checked against its
 * checksum, with the result sent to a DownloadCallback2.
 */
public class CapDownload {

    private final DownloadTask task;
    private boolean silent;

    public CapDownload(Context context, String title, File outputFile, String url, String checksum,
            DownloadResultHandler handler, final DownloadCallback2 callback) {
        task = new DownloadTask(context, title, outputFile, url, checksum, handler, new TaskCallback() {
            @Override
            public void onStart() {
                callback.onStarted();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int code) {
                callback.onFailure(code);
            }

            @Override
            public void onCancelled() {
                callback.onFailure(0);
            }
        });
    }

    /** A silent download shows no notification. */
    public void setSilent(boolean silent) {
        this.silent = silent;
        task.setShowNotification(!silent);
    }

    public void execute() {
        task.start();
    }
}
