/*
 * Coordinates recommended apps per folder. It reads stored pages into callbacks, schedules
 * RecommendJob runs on an executor, fetches new pages through RecommendFetcher and saves them
 * through UsageRecordStore. runningJobs and pendingJobs are keyed by folder timestamp and guarded
 * by locking runningJobs; together they hold at most one running and one pending job per folder. A
 * daily refresh, tracked in preferences, schedules purge checks and drops the records of folders
 * that no longer exist. Apps are filtered against installed packages, launcher packages,
 * already-seen packages and the device SDK level.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecommendLoader implements BitmapLoadCallback {
    /**
     * This directory is used both for downloaded APK files and by the image loader created in the
     * constructor.
     */
    public static final String recordSuffix = StoragePaths.getLaunchTestPath(".rec");

	Context appContext;
    Map<Long, RecommendJob> runningJobs;
    Map<Long, RecommendJob> pendingJobs;
    ThreadPoolExecutor executor;
    private long lastJobTime;
    private BitmapLoader scheduler;
    private AppDataLoader infoSource;
    private static Map<String, Long> pendingTimes = new HashMap<String, Long>();

    public RecommendLoader(Context context, AppDataLoader infoSource) {
        appContext = context.getApplicationContext();
        this.infoSource = infoSource;
        // With an unbounded queue the pool never grows past its one core thread, so jobs run one
        // after another.
        executor = new ThreadPoolExecutor(1, 20, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        scheduler = ImageLoaders.create(context, recordSuffix, this);
        runningJobs = new HashMap<Long, RecommendJob>();
        pendingJobs = new HashMap<Long, RecommendJob>();
        lastJobTime = PreferenceHelper.getLong2(context, "recommend_last_job_time", 0L);
    }

    /**
     * The first call only records the time. After that, the method runs when more than 24 hours
     * have passed or when the clock reads at or before the stored time, for example after the
     * clock was set back.
     */
    public synchronized void refreshIfDue(Launcher launcher) {
        long now = System.currentTimeMillis();
        if (lastJobTime == 0) {
            lastJobTime = now;
            PreferenceHelper.putLong(appContext, "recommend_last_job_time", lastJobTime);
        } else if (now <= lastJobTime || now - lastJobTime > 24 * 60 * 60 * 1000) {
            lastJobTime = now;
            PreferenceHelper.putLong(appContext, "recommend_last_job_time", lastJobTime);
            Set<Long> activeFolders = new HashSet<Long>();
            for (FolderItem folder : launcher.getFolders().values()) {
                if (RecommendFetcher.isRecommendSlot(folder)) {
                    activeFolders.add(folder.id);
                    scheduleJob(folder, JOB_ACTION_CHECK_PURGE, JOB_FILL_CACHE, null);
                }
            }
            // Drop stored recommendations of folders that no longer exist
            List<Long> folderIds = UsageRecordStore.queryIds(appContext);
            if (folderIds != null) {
                folderIds.removeAll(activeFolders);
                if (!folderIds.isEmpty()) {
                    for (Long fid : folderIds) {
                        UsageRecordStore.deleteForFid(appContext, fid);
                    }
                }
            }
        }
    }

    /**
     * A minimum time of 0 or less means nothing is stored. If the oldest time lies in the future
     * or at least 24 hours back, all rows for the folder are deleted and true is returned.
     */
    public boolean removeIfExpired(Context context, Timestamped folder) {
        long oldestTimestamp = UsageRecordStore.queryMinTime(context, folder.getTimestamp());
        long now = System.currentTimeMillis();
        boolean expired = false;
        if (oldestTimestamp > 0 && (oldestTimestamp > now || now - oldestTimestamp >= 24 * 60 * 60 * 1000)) {
            UsageRecordStore.deleteForFid(context, folder.getTimestamp());
            expired = true;
        }
        return expired;
    }

    /**
     * Reads stored pages of 40, starting at page 1, filters each page and feeds it to the callback
     * until the callback is full or a page comes back empty. The size is taken before filtering,
     * so a page whose apps are all filtered out still moves on to the next page.
     */
    public boolean loadRecommendations(Context context, Timestamped folder, RecommendCallback2 callback, boolean allowFetch) {
        List<RecommendApp> apps = null;
        boolean hasResults = false;
        int pageNumber = 0;
        do {
            pageNumber++;
            apps = UsageRecordStore.queryPage(context, folder.getTimestamp(), pageNumber, 40);
            if (apps == null) {
                apps = new ArrayList<RecommendApp>();
            }
            int size = apps.size();
            filterApps(infoSource, apps, null);
            if (!(callback.addResults(apps)) && size != 0) {
                continue;
            }
            break;
        } while (true);
        List<RecommendApp> results = callback.getResults();
        // If there are no results, allowFetch is set and the device is online, a network job is
        // scheduled and onFinished is left to that job's reload. Otherwise onFinished runs here.
        if (results == null || results.isEmpty()) {
            if (!(allowFetch && NetworkUtils3.isNetworkAvailable(context))) {
                callback.onFinished(false);
            } else {
                scheduleJob(folder, JOB_ACTION_NONE, JOB_FILL_NETWORK, callback);
            }
        } else {
            callback.onFinished(true);
            hasResults = true;
        }
        return hasResults;
    }

    public void onLoadEvent(int event, Timestamped folder) {
        if (LauncherPrefs.defaultNewUserFlag(appContext)) {
            // Event 4 schedules a job that deletes the folder's stored records without fetching.
            if (event == 4) {
                scheduleJob(folder, JOB_ACTION_CLEAR, JOB_FILL_NONE, null);
            }
        }
    }

    public void release() {
        executor.shutdownNow();
        ImageLoaders.release(scheduler);
        runningJobs.clear();
        pendingJobs.clear();
    }

    /**
     * The values grow with strength because RecommendJob.merge keeps the larger action and fill of
     * two requests.
     */
    static final int JOB_ACTION_NONE = 1;
    static final int JOB_ACTION_CHECK_PURGE = 2;
    static final int JOB_ACTION_CLEAR = 3;
    static final int JOB_FILL_NONE = 1;
    static final int JOB_FILL_CACHE = 2;
    static final int JOB_FILL_NETWORK = 3;

    /**
     * Only type-4 stats are used. If the store has none, a type-4 entry built from the folder's
     * count takes their place, so a fetch always runs. Every app that is fetched and kept is
     * saved.
     */
    List<RecommendApp> collectRecommendations(Timestamped folder, List<RecommendCallback2> callbacks) {
        List<AppUsageStat> results = UsageRecordStore.queryEntries(appContext, folder.getTimestamp());
        List<RecommendApp> apps = null;

        if (results == null) {
            results = new ArrayList<AppUsageStat>();
        }
        List<AppUsageStat> directEntries = new ArrayList<AppUsageStat>();
        for (AppUsageStat entry : results) {
            if (entry.getType() == 4) {
                directEntries.add(entry);
            }
        }
        if (directEntries.isEmpty()) {
            directEntries.add(new AppUsageStat(4, folder.getCount(), null, 0));
        }
        results.clear();
        results.addAll(directEntries);
        if (results.size() > 0) {
            apps = fetchRecommendations(folder.getTimestamp(), results, callbacks);
            for (RecommendApp app : apps) {
                UsageRecordStore.save(appContext, app, false, true);
            }
        }

        return apps;
    }

    /**
     * The seen set starts with the packages already stored for the folder, so stored apps are not
     * fetched again. Each round requests page ip plus the round number for every stat; for
     * example, ip 2 gives pages 2, 3, 4. Fetching stops when a round gets nothing, when the last
     * three fetches were empty or failed, when no page was full, or when the target is met.
     */
    private List<RecommendApp> fetchRecommendations(long fid, List<AppUsageStat> stats, List<RecommendCallback2> callbacks) {
        List<RecommendApp> results = new ArrayList<RecommendApp>();
        Set<String> packages = new HashSet<String>();
        packages.addAll(UsageRecordStore.queryPackageNames(appContext, fid));
        int failCount = 0;
        int attempt = -1;
        // Stop after three empty responses in a row
        while (failCount < 3) {
            attempt++;
            boolean anySuccess = false;
            boolean exhausted = true;
            for (AppUsageStat stat : stats) {
                int page = Math.max(1, stat.getIp() + attempt);
                Pair<Boolean, List<RecommendApp>> response = null;
                try {
                    response = RecommendFetcher.fetchPage(appContext, fid, stat.getValue(), page);
                } catch (Throwable e) {
                    response = null;
                }
                // anySuccess is judged before filtering, while failCount is judged after it. A
                // page whose apps are all filtered out therefore keeps the loop going but still
                // counts as a failure.
                if (response != null && ((List) (response.second)).size() > 0) {
                    anySuccess = true;
                    if (response.first) {
                        exhausted = false;
                    }
                    filterApps(infoSource, response.second, packages);
                }
                if (response == null || ((List) (response.second)).size() <= 0) {
                    failCount++;
                } else {
                    results.addAll((Collection<? extends RecommendApp>) (response.second));
                    failCount = 0;
                }
            }
            if (!anySuccess) {
                break;
            }
            boolean done;
            // Without callbacks, 8 results are enough; with callbacks, every callback must report
            // full. Each callback receives the whole accumulated list every round, and its own
            // duplicate check skips apps it already holds.
            if (callbacks == null || callbacks.size() <= 0) {
                done = results.size() >= 8;
            } else {
                done = true;
                for (RecommendCallback2 cb : callbacks) {
                    try {
                        if (!cb.addResults(results)) {
                            done = false;
                        }
                    } catch (Throwable e) {
                    }
                }
            }
            if (done) {
                break;
            }
            if (exhausted) {
                break;
            }
        }
        return results;
    }

    /**
     * Removes apps whose package is installed with a launchable component, is in seen, is a
     * launcher package, or needs a newer SDK than the device has. Kept packages join the
     * exclusions, so a later duplicate in the same list is removed and only the first copy
     * remains. Kept packages are also added to seen when seen is given.
     */
    private void filterApps(AppDataLoader appSet, List<RecommendApp> apps, Set<String> seen) {
        ArrayList<LaunchableItem> allApps = appSet.getItems();
        Set<String> exclusions = new HashSet<String>();
        for (LaunchableItem li : allApps) {
            if (li.getIntent() != null && li.getIntent().getComponent() != null) {
                exclusions.add(li.getIntent().getComponent().getPackageName());
            }
        }
        if (seen != null) {
            exclusions.addAll(seen);
        }
        Iterator<RecommendApp> iter = apps.iterator();
        while (iter.hasNext()) {
            RecommendApp app = iter.next();
            if (exclusions.contains(app.getPackageName())
                    || LauncherUtils.isLauncherPackage(app.getPackageName())) {
                iter.remove();
                continue;
            }
            if (DeviceInfo.sdkVersion < app.getMinVer()) {
                iter.remove();
                continue;
            }
            exclusions.add(app.getPackageName());
            if (seen != null) {
                seen.add(app.getPackageName());
            }
        }
    }

    /**
     * If no job is running for the folder, a new job starts. If a job is running but has not begun
     * run, it absorbs the request. Otherwise the request goes into the folder's single pending
     * job, which is created or merged into.
     */
    private void scheduleJob(Timestamped folder, int processType, int jobType, RecommendCallback2 callback) {
        synchronized (runningJobs) {
            RecommendJob job = runningJobs.get(folder.getTimestamp());
            if (job == null) {
                new RecommendJob(this, folder, processType, jobType, callback).start();
            } else {
                if (!job.merge(processType, jobType, callback)) {
                    RecommendJob job2 = pendingJobs.get(folder.getTimestamp());
                    if (job2 == null) {
                        job2 = new RecommendJob(this, folder, processType, jobType, callback);
                        pendingJobs.put(folder.getTimestamp(), job2);
                    } else {
                        job2.merge(processType, jobType, callback);
                    }
                }
            }
        }
    }

    @Override
    public void onBitmapLoaded(BaseItem2 item) {
    }

    @Override
    public void onBitmapFailed(BaseItem2 info) {
    }

    public static void markRecommended(Context appContext) {
        PreferenceHelper.putBoolean(appContext, "pref_has_ever_recommended", true);
    }

    public static void putPendingTime(String url, long duration) {
        pendingTimes.put(url, duration);
    }

    /**
     * Removes the entry and returns its stored duration, or -1 when the url has none.
     */
    public static long removePendingTime(String url) {
        long spendTime = -1;
        Long value = pendingTimes.remove(url);
        if (value != null) {
            spendTime = value.longValue();
        }
        return spendTime;
    }

    public BitmapLoader getScheduler() {
        return scheduler;
    }
}
