/*
 * Turns a download's lifecycle events into listener calls and bookkeeping for ApkDownloadManager.
 * On completion it moves the temp file onto the target, reports it, checks the archive, and then
 * either installs the file or deletes it. Failure and cancel only clean up. Every final event
 * removes the task from the shared map and calls startNext, so the download slot is passed on
 * whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class DownloadCallback implements TaskCallback {
    final ApkDownloadManager manager;
    private final String activityClass;
    private final File file;
    private final String key;
    private Context context;

    /**
     * key is the app name used in the manager's map and in listener calls. activityClass receives
     * the APK path.
     */
    public DownloadCallback(ApkDownloadManager manager, Context context, String key, String activityClass, File file, boolean queued, Object extraInfo) {
        this.manager = manager;
        this.context = context;
        this.key = key;
        this.activityClass = activityClass;
        this.file = file;
    }

    public void notifyQueued() {
        if (ApkDownloadManager.listener != null) {
            ApkDownloadManager.listener.onQueued(this.key);
        }
    }

    @Override
    public void onStart() {
        if (ApkDownloadManager.listener != null) {
            ApkDownloadManager.listener.onStart(this.key);
        }
    }

    @Override
    public void onComplete() {
        // An existing target is deleted first so the temp file can be moved into its place. If
        // either step throws an IOException, the listener gets code 5, and the only other step is
        // the slot handover.
        boolean success = false;
        File temp = ApkDownloadManager.getTempFile(this.file);
        try {
            if (this.file.exists()) {
                FileUtils2.delete(this.file);
            }
            FileUtils2.move(temp, this.file);
            success = true;
        } catch (IOException e) {
            if (ApkDownloadManager.listener != null) {
                ApkDownloadManager.listener.onFailed(this.key, 5);
            }
        }
        // The entry is removed before the listener hears of completion, so isRunning and isQueued
        // already return false inside those callbacks.
        ApkDownloadManager.tasks.remove(this.key);
        if (success) {
            if (!TextUtils.isEmpty(this.key)) {
                StatReporter.reportEvent("K0", this.key);
            }
            if (ApkDownloadManager.listener != null) {
                ApkDownloadManager.listener.onComplete(this.key);
            }
            // A downloaded file that fails the archive check is deleted and reported with code 7
            // instead of being installed.
            if (ExternalLinks.isArchiveUsable(this.context, this.file.getAbsolutePath(), this.key, false)) {
                PackageUtils.install(this.context, this.file);
                if (ApkDownloadManager.listener != null) {
                    ApkDownloadManager.listener.onInstalled(this.key);
                }
            } else {
                FileUtils2.delete(this.file);
                if (ApkDownloadManager.listener != null) {
                    ApkDownloadManager.listener.onFailed(this.key, 7);
                }
            }
        }
        // Reached on every path, including a failed move, so a finished task never keeps its slot.
        this.manager.startNext();
    }

    @Override
    public void onFailed(int error) {
        ApkDownloadManager.tasks.remove(this.key);
        if (ApkDownloadManager.listener != null) {
            ApkDownloadManager.listener.onFailed(this.key, error);
        }
        this.manager.startNext();
    }

    @Override
    public void onProgress(int percent) {
        if (ApkDownloadManager.listener != null) {
            ApkDownloadManager.listener.onProgress(this.key, percent);
        }
    }

    @Override
    public void onCancelled() {
        ApkDownloadManager.tasks.remove(this.key);
        // Only the partial temp file is removed. A previously completed target file is left in
        // place.
        FileUtils2.delete(ApkDownloadManager.getTempFile(this.file));
        if (ApkDownloadManager.listener != null) {
            ApkDownloadManager.listener.onCancelled(this.key);
        }
        this.manager.startNext();
    }
}
