/*
 * Keeps a process-wide loader that owns a two-thread executor, an in-memory URL cache and per-item
 * report maps. The constructor compares the time saved under "appsu"/"t" with the clock to decide
 * whether every ad URL must be reloaded, and shutdown writes that time back. Cached content is
 * stored with a hash of its origin and is only returned for a matching origin. Reports gathered by
 * cacheReport are sent as A0 when the loader shuts down.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdUrlLoader {
    private static AdUrlLoader instance;
    /**
     * Report maps keyed by item id. Insertion order is kept, so a batch goes out in the order the
     * items were first seen.
     */
    private LinkedHashMap<String, HashMap<String, String>> appReports = new LinkedHashMap();
    /**
     * Sent as A1 on shutdown, in insertion order.
     */
    private LinkedHashMap<String, HashMap<String, String>> bannerReports = new LinkedHashMap();
    private ThreadPoolExecutor executor;
    private boolean needReload = false;
    /**
     * Content keyed by URL. putEntry re-inserts on every store and every hit, so iteration runs
     * from least to most recently used.
     */
    private LinkedHashMap<String, CacheEntry> urlCache = new LinkedHashMap();
    /**
     * Stays 0 until shutdown runs. It is read through the LoaderState view.
     */
    long lastShutdownTime;
    private LoaderState listener;
    private LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque();

    private AdUrlLoader(Context context) {
        this.listener = new AdUrlLoaderConfig(this);
        // Core and maximum size are both 2, which matches getThreadCount in AdUrlLoaderConfig.
        // Extra tasks wait in taskQueue, which was created without a capacity.
        this.executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.MINUTES, this.taskQueue);
        long lastTime = PreferenceHelper.getLong3(context, "appsu", "t", -1);
        long now = System.currentTimeMillis();
        // Reload when more than an hour (3,600,000 ms) has passed since the saved time, or when
        // the saved time lies in the future, such as after the clock was set back. A missing value
        // reads as -1, so now - (-1) is more than an hour and a first run always reloads.
        this.needReload = now - lastTime > 60000 * 60 || lastTime > now;
        if (this.needReload) {
            Log.d("Launcher.AdUrlLoader", "need reload all adUrl");
        }
    }

    public void loadAds(Context c, int width, AppListConfig config, boolean withIcon, AppPage page) {
    }

    /**
     * With reset, the old instance is shut down, which sends its reports, before a new one is
     * built. The application context is stored so the singleton does not keep an activity alive.
     */
    public static synchronized AdUrlLoader resetInstance(Context c, boolean reset) {
        AdUrlLoader adUrlLoader;
        synchronized (AdUrlLoader.class) {
            if (reset && instance != null) {
                instance.shutdown(c);
                instance = null;
            }
            if (instance == null) {
                instance = new AdUrlLoader(c.getApplicationContext());
            }
            adUrlLoader = instance;
        }
        return adUrlLoader;
    }

    /**
     * Returns the existing instance or creates one, and never resets it.
     */
    public static synchronized AdUrlLoader getInstance(Context c) {
        AdUrlLoader resetInstance;
        synchronized (AdUrlLoader.class) {
            resetInstance = resetInstance(c, false);
        }
        return resetInstance;
    }

    public void loadAdsPaged(Context c, int width, AppListConfig config, boolean withIcon, int maxPage, int publisher) {
    }

    public void saveUrl(String url, String origin, String content) {
        CacheEntry entry = new CacheEntry();
        entry.value = content;
        // Only the hash of the origin is kept. getUrl hashes the caller's origin again and
        // compares the two.
        entry.checksum = UrlHasher.hash(origin);
        entry.key = url;
        putEntry(entry);
    }

    public String getUrl(String url, String origin) {
        CacheEntry entry = this.urlCache.get(url);
        // A miss, a different origin, or a null or empty stored value all give null.
        if (entry == null || !UrlHasher.hash(origin).equals(entry.checksum) || TextUtils.isEmpty(entry.value)) {
            return null;
        }
        // Re-inserting moves the hit to the end of the insertion order.
        putEntry(entry);
        return entry.value;
    }

    private void putEntry(CacheEntry entry) {
        synchronized (this.urlCache) {
            if (this.urlCache.remove(entry.key) != entry) {
            }
            // Removing and then putting is what moves an existing key to the end. A plain put on
            // an existing key keeps its old position in a LinkedHashMap.
            this.urlCache.put(entry.key, entry);
        }
    }

    final boolean isShutdown() {
        return this.executor == null || this.executor.isShutdown();
    }

    /**
     * The body runs once per instance. After it, executor is null, so later calls skip it and
     * isShutdown reports true. shutdownNow interrupts running tasks and drops queued ones.
     */
    public synchronized void shutdown(Context c) {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.lastShutdownTime = System.currentTimeMillis();
            this.executor = null;
            // The next constructor compares against this saved time when deciding whether to
            // reload.
            PreferenceHelper.putLong(c, "appsu", "t", System.currentTimeMillis());
            if (this.appReports.size() > 0) {
                EventReporter.sendMaps("A0", this.appReports.values().toArray(new HashMap[this.appReports.values().size()]));
            }
            if (this.bannerReports.size() > 0) {
                EventReporter.sendMaps("A1", this.bannerReports.values().toArray(new HashMap[this.bannerReports.values().size()]));
            }
        }
    }

    public void cacheReport(int index, AppListConfig app, boolean normalTab, AppItem date) {
        if (EventReporter.isEnabled()) {
            synchronized (this.appReports) {
                // Only the first report for each non-empty id is kept. Later calls for the same id
                // are ignored.
                if (!TextUtils.isEmpty(date.getId()) && !this.appReports.containsKey(date.getId())) {
                    HashMap<String, String> m = EventReporter.buildPositionMap(index, app, normalTab, date);
                    if (m != null) {
                        this.appReports.put(date.getId(), m);
                    }
                }
            }
        }
    }
}
