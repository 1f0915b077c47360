package unnamed;

import android.content.Context;

/** A resumable DownloadTask of a lock-screen resource, with a tag naming it in events. */
public class Downloader extends DownloadTask {

    private boolean cancelable = true;

    public Downloader(Context context, String url, String diyId, String filePath, int threadCount, long totalSize,
            DownloadStateListener listener) {
        super(context, url, diyId, filePath, threadCount, totalSize, listener);
    }

    public void setProgressListener(DownloadProgressListener listener) {
        super.setProgressListener(listener);
    }

    /** The id the events carry. */
    public void setTag(String tag) {
        this.taskId = tag;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
