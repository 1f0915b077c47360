/*
 * Runs one background pass for a folder, keyed by the folder's timestamp. A pass can run a purge
 * check or clear stored records, can fetch from the network, and then reloads each waiting
 * callback from the store. RecommendLoader.scheduleJob creates jobs and merges later requests into
 * a job that has not begun running. Otherwise it queues a single pending job, which the running
 * job starts when it finishes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RecommendJob implements Runnable {
    final RecommendLoader owner;
    private List<RecommendCallback2> callbacks;
    private boolean started;
    private boolean running;
    private boolean done;
    private boolean silent;
    private Timestamped item;
    private int action;
    private int flags;

    /**
     * The job is registered in runningJobs before it is handed to the executor, so scheduleJob can
     * find it and merge into it while it waits in the queue.
     */
    public void start() {
        synchronized (owner.runningJobs) {
            owner.runningJobs.put(item.getTimestamp(), this);
        }
        try {
            owner.executor.execute(this);
        } catch (Throwable e) {
        }
    }

    public RecommendJob(RecommendLoader loader, Timestamped item, int action, int flags, RecommendCallback2 callback) {
        this.callbacks = new ArrayList<RecommendCallback2>();
        this.started = false;
        this.running = false;
        this.done = false;
        this.silent = true;
        this.owner = loader;
        this.item = item;
        this.action = action;
        this.flags = flags;
        if (callback != null) {
            this.callbacks.add(callback);
            this.silent = false;
        }
    }

    /**
     * Returns false once run has set running, so the caller must queue a separate job. The action
     * and fill constants grow with strength, so keeping the larger value means that merging
     * FILL_CACHE into FILL_NETWORK keeps FILL_NETWORK.
     */
    public synchronized boolean merge(int action, int flags, RecommendCallback2... callbacks) {
        boolean merged = false;
        if (!running) {
            if (action > this.action) {
                this.action = action;
            }
            if (flags > this.flags) {
                this.flags = flags;
            }
            if (callbacks != null && callbacks.length > 0) {
                for (RecommendCallback2 callback : callbacks) {
                    if (callback != null) {
                        this.callbacks.add(callback);
                        this.silent = false;
                    }
                }
            }
            merged = true;
        }
        return merged;
    }

    @Override
    public void run() {
        boolean fetching = true;
        synchronized (this) {
            this.running = true;
        }

        // Decide whether this job should talk to the network
        boolean connected = LauncherPrefs.defaultNewUserFlag(owner.appContext) && !silent
                && NetworkUtils3.isNetworkAvailable(owner.appContext);

        synchronized (this) {
            started = true;
        }

        // Perform requested data operations and maintenance
        if (action == RecommendLoader.JOB_ACTION_CHECK_PURGE) {
            fetching = UsageRecordStore.needsPurge(owner.appContext, item.getTimestamp());
        } else if (action == RecommendLoader.JOB_ACTION_CLEAR) {
            UsageRecordStore.deleteForFid(owner.appContext, item.getTimestamp());
        } else {
            // JOB_ACTION_NONE leaves fetching false, so a FILL_CACHE request skips the network and
            // only FILL_NETWORK fetches. After CLEAR, fetching stays true.
            fetching = false;
        }

        // Fetch from the network when the stored data is outdated or a refresh was requested
        if (((flags == RecommendLoader.JOB_FILL_CACHE && fetching) || flags == RecommendLoader.JOB_FILL_NETWORK) && connected) {
            owner.collectRecommendations(item, callbacks);
        }

        synchronized (this) {
            done = true;
        }

        // Proceed to fill the callbacks
        for (RecommendCallback2 callback : callbacks) {
            // Each callback is emptied and refilled from the store with allowFetch false. An empty
            // result therefore ends in onFinished(false) rather than scheduling another job.
            callback.resetSeen();
            owner.loadRecommendations(owner.appContext, item, callback, false);
        }

        // Start the pending job for this item, if any
        synchronized (owner.runningJobs) {
            // The job removes itself and starts the pending job under the same lock, so
            // scheduleJob never sees a gap between the two jobs for this folder.
            owner.runningJobs.remove(item.getTimestamp());
            RecommendJob next = owner.pendingJobs.get(item.getTimestamp());
            if (next != null) {
                owner.pendingJobs.remove(item.getTimestamp());
                next.start();
            }
        }
        running = false;
    }
}
