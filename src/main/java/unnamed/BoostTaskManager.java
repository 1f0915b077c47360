/*
 * Process-wide holder for one native ad loaded through an AdLoader created with the key "boost4"
 * and caching on. requestTask starts a load when nothing is loading and no unexpired ad is held.
 * The listener stores the result and passes each event on to registered observers. Callers read
 * the ad with getCurrentTask and end its use with releaseTask or cancelTask.
 */
package unnamed;

import com.norbelor.launcher.App;

import java.util.ArrayList;

public class BoostTaskManager {
    private static BoostTaskManager instance;

    private AdLoader taskHolder;

    NativeAd currentTask;


    boolean loading;

    final ArrayList<BoostTaskObserver> observers;

    private NativeAdListener taskListener;


    /**
     * Creates the instance lazily, checking again under the class lock before constructing.
     */
    public static BoostTaskManager getInstance() {
        if (instance == null) {
            synchronized (BoostTaskManager.class) {
                if (instance == null) {
                    instance = new BoostTaskManager();
                }
            }
        }

        return instance;
    }

    private BoostTaskManager() {
        this.taskHolder = null;
        this.loading = false;
        this.taskListener = new NativeAdListener() {

            // A data update replaces the held ad and notifies onTaskUpdated without touching
            // loading.
            public void onAdDataLoaded(final NativeAd ad) {
                BoostTaskManager.this.currentTask = ad;
                synchronized (observers) {
                    for (final BoostTaskObserver tObserver : observers) {
                        if (tObserver == null) {
                            continue;
                        }
                        tObserver.onTaskUpdated(ad);
                    }
                }
            }

            // A completed load clears loading, stores the ad and notifies onTaskLoaded.
            public void onAdLoaded(final NativeAd ad) {
                loading = false;
                currentTask = ad;
                synchronized (observers) {
                    for (final BoostTaskObserver tObserver : observers) {
                        if (tObserver == null) {
                            continue;
                        }
                        tObserver.onTaskLoaded(ad);
                    }
                }

            }

            // A failure only clears loading; the held ad and the observers are left as they were.
            public void onAdLoadFailed(final NativeAd ad, final String error) {
                loading = false;
            }

            // A click tells observers the ad is no longer available; the held ad itself stays.
            public void onAdClicked(final NativeAd ad) {
                synchronized (observers) {
                    for (final BoostTaskObserver tObserver : observers) {
                        if (tObserver == null) {
                            continue;
                        }
                        tObserver.onTaskUnavailable();
                    }
                }
            }
        };

        this.observers = new ArrayList<BoostTaskObserver>();
        this.taskHolder = new AdLoader(App.getInstance(), "boost4");
        this.taskHolder.setCacheEnabled(true);
    }


    /**
     * An expired ad is destroyed and dropped before the check, so a stale ad triggers a fresh load
     * while an unexpired one suppresses it.
     */
    public void requestTask() {
        if (!this.loading) {
            if ((this.currentTask != null) && (this.currentTask.isExpired())) {
                this.currentTask.destroy();
                this.currentTask = null;
            }

            if (this.currentTask == null) {
                this.taskHolder.loadAd(taskListener);
            }
        }
    }

    /**
     * Expired ads read as null here but stay held until requestTask replaces them.
     */
    public NativeAd getCurrentTask() {
        NativeAd currentTask = null;

        if ((this.currentTask != null) && (!this.currentTask.isExpired())) {
            currentTask = this.currentTask;
        }

        return currentTask;
    }

    /**
     * Only an unexpired ad is handed back to the loader; an expired one is left for requestTask to
     * destroy.
     */
    public void releaseTask() {
        if ((this.currentTask != null) && (!this.currentTask.isExpired())) {
            this.taskHolder.releaseAd(this.currentTask);
            this.currentTask = null;
        }
    }

    /**
     * Destroys the held ad unless it is already destroyed; an already destroyed ad stays
     * referenced.
     */
    public void cancelTask() {
        if ((this.currentTask != null) && (!this.currentTask.isDestroyed())) {
            this.currentTask.destroy();
            this.currentTask = null;
        }
    }

    /**
     * Duplicates are allowed, so an observer added twice is notified twice and must be removed
     * twice; null is ignored.
     */
    public void addObserver(BoostTaskObserver observer) {
        if (observer != null) {
            synchronized (this.observers) {
                this.observers.add(observer);
            }
        }
    }

    public void removeObserver(BoostTaskObserver observer) {
        if (observer != null) {
            synchronized (this.observers) {
                this.observers.remove(observer);
            }
        }
    }
}
