/*
 * Runs APK downloads with at most five active at once and queues the rest. Each task is stored in
 * a shared map keyed by app name. Each task gets a DownloadCallback. When the task completes,
 * fails or is cancelled, that callback removes the map entry and calls startNext, which hands the
 * freed slot to the next queued task or returns the permit. One static listener receives the
 * events for every task, and files download to a "-tmp" sibling of their target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class ApkDownloadManager {
    private static ApkDownloadManager instance;
    private final LinkedBlockingQueue<DownloadTask> pendingQueue = new LinkedBlockingQueue();
    private final Semaphore slots = new Semaphore(5);
    static DownloadListener listener;
    static Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap());

    public static ApkDownloadManager getInstance() {
        if (instance == null) {
            instance = new ApkDownloadManager();
        }
        return instance;
    }

    public void enqueue(Context context, String apkPath, String appName, File outputFile, String url, String fileName, DownloadParser parser, Intent extras, boolean isQueue, Object type) {
        DownloadCallback callback = new DownloadCallback(this, context, appName, apkPath, outputFile, isQueue, type);
        DownloadTask task = new DownloadTask(context, apkPath, getTempFile(outputFile), url, fileName, parser, callback);
        task.setIntent(extras);
        // A free permit starts the download now. Otherwise the task waits in the queue, which was
        // created without a capacity, so offer succeeds.
        if (this.slots.tryAcquire()) {
            tasks.put(appName, task);
            task.start();
        } else if (this.pendingQueue.offer(task)) {
            tasks.put(appName, task);
            callback.notifyQueued();
        }
    }

    /**
     * The finishing task's permit passes straight to the next queued task. It is only released
     * when the queue is empty, so no more than five tasks run at once.
     */
    final void startNext() {
        DownloadTask next = this.pendingQueue.poll();
        if (next != null) {
            next.start();
        } else {
            this.slots.release();
        }
    }

    /**
     * A task counts as running when it is registered and not waiting in the queue. A task that
     * startNext has polled counts as running.
     */
    public boolean isRunning(String key) {
        if (isQueued(key)) {
            return false;
        }
        DownloadTask task = tasks.get(key);
        if (task == null || this.pendingQueue.contains(task)) {
            return false;
        }
        return true;
    }

    public boolean isQueued(String key) {
        DownloadTask task = tasks.get(key);
        return task != null ? this.pendingQueue.contains(task) : false;
    }

    public void setListener(DownloadListener l) {
        listener = l;
    }

    /**
     * Clears the listener only if the caller's listener is still the current one, so a caller
     * cannot drop a listener that was set later.
     */
    public void removeListener(DownloadListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void cancel(String key) {
        DownloadTask task = tasks.get(key);
        if (task != null) {
            task.cancel();
        }
    }

    public static File getApkFile(String name, int versionCode) {
        File f = new File(AppListActivity.apkDir);
        // For example, versionCode 12 gives name-12.apk and versionCode 0 gives name.apk, both
        // inside AppListActivity.apkDir.
        return new File(f, name + (versionCode > 0 ? "-" + versionCode : "") + ".apk");
    }

    public static File getTempFile(File target) {
        return new File(target.getAbsolutePath() + "-tmp");
    }
}
