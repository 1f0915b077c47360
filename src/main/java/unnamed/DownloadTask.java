package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One file download. Two kinds share it:
 * <ul>
 * <li>a queued download (DownloadQueue, ApkDownloadManager, CapDownload): fetches url into file in
 * one go, reports progress in percent to its TaskCallback, checks the file with its
 * DownloadResultHandler, then completes;</li>
 * <li>a resumable download (fonts, lock-screen resources, Downloader): fetches url into
 * filePath + ".te" in ranged parts kept in the download_info table (DownloadThread), so a paused
 * or interrupted download goes on where it stopped, then renames it to filePath. States: 2 new,
 * 3 running, 4 paused, 5 finished, 6 failed, reported to its TypeEventListener.</li>
 * </ul>
 * URLs go through ServerSetting.
 */
public class DownloadTask {

    /** Bytes written by one DownloadThread chunk. */
    interface ChunkListener {
        void onDownload(String url, int length, long totalSize, String taskId);
    }

    /** Overall progress in percent. */
    interface PercentListener {
        void onProgress(String url, int progress, String taskId);
    }

    final Context context;

    // queued download
    private String title;
    private File file;
    private String extra;
    private DownloadResultHandler resultHandler;
    private TaskCallback callback;
    private Intent intent;
    private volatile boolean cancelled;

    // resumable download
    final boolean resumable;
    String url;
    String diyId;
    String filePath;
    int threadCount;
    long totalSize;
    String taskId;
    volatile int state;
    private boolean showNotification = true;
    private TypeEventListener stateListener;
    private TimedEventListener timedListener;
    private final List<DownloadThread> threads = new ArrayList<DownloadThread>();
    private List<DownloadInfo> infos;

    final ChunkListener downloadListener = new ChunkListener() {
        @Override
        public void onDownload(String url, int length, long totalSize, String taskId) {
            if (timedListener != null) {
                timedListener.onEvent(taskId, length, totalSize, url);
            }
        }
    };

    final PercentListener progressListener = new PercentListener() {
        @Override
        public void onProgress(String url, int progress, String taskId) {
            if (stateListener != null && state == 3) {
                stateListener.onTypeEvent(taskId, 3, progress);
            }
        }
    };

    /** A queued download of url into file. */
    public DownloadTask(Context context, String title, File file, String url, String extra,
            DownloadResultHandler resultHandler, TaskCallback callback) {
        this.context = context;
        this.title = title;
        this.file = file;
        this.url = url;
        this.extra = extra;
        this.resultHandler = resultHandler;
        this.callback = callback;
        this.resumable = false;
    }

    /** A resumable download of url into filePath, recorded under diyId. */
    public DownloadTask(Context context, String url, String diyId, String filePath, int threadCount, long totalSize,
            TypeEventListener listener) {
        this.context = context;
        this.url = url;
        this.diyId = diyId;
        this.filePath = filePath;
        this.threadCount = Math.max(1, threadCount);
        this.totalSize = totalSize;
        this.taskId = url;
        this.stateListener = listener;
        this.resumable = true;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public void setProgressListener(TimedEventListener listener) {
        this.timedListener = listener;
    }

    public void setShowNotification(boolean show) {
        this.showNotification = show;
    }

    public void start() {
        if (resumable) {
            startResumable();
        } else {
            cancelled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runQueued();
                }
            }, "download").start();
        }
    }

    /** Stops a queued download (reported as cancelled), or a resumable one (kept to resume). */
    public void cancel() {
        if (resumable) {
            pause();
        } else {
            cancelled = true;
        }
    }

    private void runQueued() {
        callback.onStart();
        HttpURLConnection conn = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(2);
                return;
            }
            long length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long done = 0;
            int lastPercent = -1;
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (length > 0) {
                        int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                file.delete();
                callback.onCancel();
                callback.onCancelled();
                return;
            }
            if (resultHandler != null && !resultHandler.accept(context, file, extra)) {
                file.delete();
                fail(3);
                return;
            }
            callback.onComplete();
            callback.onSuccess();
        } catch (IOException e) {
            file.delete();
            fail(1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int code) {
        callback.onError(code);
        callback.onFailed(code);
    }

    // resumable download

    private void startResumable() {
        if (state == 3) {
            return;
        }
        threads.clear();
        if (DownloadDao.hasNoRecord(context, url, diyId)) {
            infos = new ArrayList<DownloadInfo>();
            long part = totalSize / threadCount;
            for (int i = 0; i < threadCount; i++) {
                long end = i == threadCount - 1 ? totalSize - 1 : (i + 1) * part - 1;
                infos.add(new DownloadInfo(i, i * part, end, 0, url, diyId));
            }
            DownloadDao.insertInfos(context, infos);
            setState(2);
        } else {
            infos = DownloadDao.queryInfos(context, url, diyId);
            if (infos == null) {
                setState(6);
                return;
            }
        }
        File parent = new File(filePath).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        setState(3);
        for (DownloadInfo info : infos) {
            DownloadThread t = new DownloadThread(this, info);
            threads.add(t);
            t.start();
        }
    }

    public void pause() {
        if (resumable && state == 3) {
            setState(4);
            for (DownloadThread t : threads) {
                t.cancel();
            }
        }
    }

    /** Percent of the file downloaded so far. */
    public int getProgress() {
        if (infos == null || totalSize <= 0) {
            return 0;
        }
        long done = 0;
        for (DownloadInfo info : infos) {
            done += info.completeSize;
        }
        return (int) (done * 100 / totalSize);
    }

    void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onTypeEvent(taskId, newState, null);
        }
    }

    /** Called by each DownloadThread at its end; the last one finishes the file. */
    synchronized void onComplete() {
        if (infos == null) {
            return;
        }
        for (DownloadInfo info : infos) {
            if (info.startPos + info.completeSize <= info.endPos) {
                return;
            }
        }
        File part = new File(filePath + ".te");
        File target = new File(filePath);
        target.delete();
        if (part.renameTo(target)) {
            DownloadDao.deleteInfos(context, url, diyId);
            setState(5);
        } else {
            setState(6);
        }
    }
}
