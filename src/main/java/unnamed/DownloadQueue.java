/*
 * Runs downloads with at most five active at once and holds the rest in a first-in, first-out
 * queue. enqueue wraps each request in a DownloadTask whose DownloadTaskListener reports back to
 * this queue. When a task completes, fails or is cancelled, the listener removes it from tasks and
 * calls startNext, which passes the freed slot to the next pending task. The tasks map holds both
 * running and queued tasks under the caller's key, so membership in pendingQueue is what separates
 * queued from running. Every callback the listeners relay goes to the registered observers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * DownloadQueue manages and queues background downloads of resources used by
 * the application.
 */
public class DownloadQueue {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static DownloadQueue instance;

    ArrayList<DownloadObserver> observers = new ArrayList<DownloadObserver>();
    Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
    private final LinkedBlockingQueue<DownloadTask> pendingQueue = new LinkedBlockingQueue<DownloadTask>();
    /**
     * Each permit stands for one running download; enqueue takes a permit, and startNext either
     * passes it on or releases it.
     */
    private final Semaphore slots = new Semaphore(5);

    public static DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }

        return instance;
    }

    public void enqueue(Context context, String resourcePackage, ResourceType type, String key, File outFile,
            String fileName, String source, DownloadResultHandler handler, Intent updateIntent,
            boolean silent, Object blob) {
        DownloadTaskListener listener = new DownloadTaskListener(this, type, key, outFile, source, resourcePackage, silent, blob);
        DownloadTask task = new DownloadTask(context, resourcePackage, outFile, fileName, source, handler, listener);

        task.setIntent(updateIntent);

        // When all five permits are in use, the task waits instead. The queue has no set capacity,
        // so offer succeeds, and observers are told the task is queued.
        if (slots.tryAcquire()) {
            tasks.put(key, task);
            task.start();
        } else {
            if (pendingQueue.offer(task)) {
                tasks.put(key, task);
                listener.notifyQueued();
            }
        }
    }

    public void enqueue(Context context, String resourcePackage, ResourceType type, String key, File outFile,
            String fileName, String source, DownloadResultHandler handler, Intent updateIntent) {
        enqueue(context, resourcePackage, type, key, outFile, fileName, source, handler, updateIntent, false, null);
    }

    /**
     * When another task is waiting, the finished task's permit is not released but moves straight
     * to that task, so no more than five ever run.
     */
    final void startNext() {
        DownloadTask next = pendingQueue.poll();
        if (next != null) {
            next.start();
        } else {
            slots.release();
        }
    }

    public boolean isRunning(String key) {
        if (isQueued(key)) {
            return false;
        }

        DownloadTask task = tasks.get(key);
        return task != null && !pendingQueue.contains(task);
    }

    public boolean isQueued(String key) {
        DownloadTask task = tasks.get(key);
        return task != null ? pendingQueue.contains(task) : false;
    }

    public void addObserver(DownloadObserver observer) {
        // Duplicate registrations are ignored, so each observer gets one call per event.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(DownloadObserver observer) {
        this.observers.remove(observer);
    }
}
