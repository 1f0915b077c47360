/*
 * Decides when a boost view may be shown for the "folder3" placement, checking in turn configured
 * hours, network, interval or show count, and a daily cap. The counters are persisted through
 * CategoryStore2. A single shared instance is built from the first context, and each getInstance
 * call refreshes the BoostLoader. getBoostView counts every attempt inside allowed hours, and
 * recordBoost resets that count and updates the daily tally whenever a view is actually created.
 */
package unnamed;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.norbelor.launcher.App;

public class FolderBoostManager {
    private static FolderBoostManager instance = null;
    private BoostLoader boostHelper;

    /**
     * -1 marks a value not yet loaded from storage. The first two are loaded in the constructor,
     * the day values lazily in getBoostView.
     */
    private long lastBoostTime = -1;
    private int showCount = -1;
    private int lastDay = -1;
    private int dayCount = -1;

    private boolean disabled = false;

    private FolderBoostManager(Context context) {
        if (boostHelper == null) {
             boostHelper = new BoostLoader(context, "folder3");
        }

        if (lastBoostTime < 0)
            lastBoostTime = CategoryStore2.getSavedSequence(context, "folder3", "boost");
        if (showCount < 0)
            showCount = CategoryStore2.getStep(context, "folder3");
    }

    public static FolderBoostManager getInstance(Context context) {
        if (instance == null) {
            instance = new FolderBoostManager(context);
        }

        // The refresh runs on every lookup, not just on creation, so the loader may prepare a view
        // before getBoostView asks for it.
        instance.refreshBoost(context);
        return instance;
    }

    private void refreshBoost(Context context) {
        boostHelper.refresh(context,true);
    }

    public synchronized View getBoostView(Context context, BoostCallback callback) {
        if (disabled) return null;

        Time now = new Time();
        now.setToNow();
        if (!ConfigManager.getAdConfig(context).isInHours(context, "folder3", now.hour, true)) return null;

        // The count rises and is saved even when a later check, such as the network test, returns
        // null.
        showCount++;
        CategoryStore2.saveStep(context, "folder3", showCount);

        if (!NetworkUtils3.isNetworkAvailable(context)) return null;

        long interval = ConfigManager.getAdConfig(context).getBoostInterval("folder3", 0L);
        int limit = (int) ConfigManager.getAdConfig(context).getBoostCount("folder3", 5L);

        // Returns null unless one gate opens: a nonzero interval has been exceeded, or a nonzero
        // limit has been reached. With interval 0 and limit 5, calls return null until showCount
        // reaches 5. With both at 0 this always returns null.
        if ((interval == 0 || (System.currentTimeMillis() - lastBoostTime) <= interval)
                && (limit == 0 || showCount < limit)) {
            return null;
        }

        long dayLimit = ConfigManager.getAdConfig(context).getBoostThreshold("folder3", 0L);
        // A daily threshold of 0 turns showing off entirely.
        if (dayLimit == 0) {
            return null;
        }

        if (lastDay < 0) {
            lastDay = CategoryStore2.getLastValue(App.getInstance(), "folder3");
        }

        if (dayCount < 0) {
            dayCount = CategoryStore2.getLastCount(App.getInstance(), "folder3");
        }

        int now_day = getYearDay();
        // Caps views per calendar day, comparing only the day of the year against the stored
        // lastDay.
        if (lastDay == now_day && dayCount >= dayLimit) {
            return null;
        }

        View view = null;

        // Without a ready view, no counters are reset; a refresh is requested so a later call may
        // succeed.
        if (boostHelper.getCachedView() != null) {
            view = boostHelper.createView(context, callback);
            recordBoost(context);
        } else {
            boostHelper.refresh(context, true);
        }

        return view;
    }

    public void onPause() {
        boostHelper.stop();
    }

    public void onDestroy() {
        boostHelper.clearCache();
        boostHelper.release();
    }

    private void recordBoost(Context context) {
        lastBoostTime = System.currentTimeMillis();
        showCount = 0;

        CategoryStore2.saveSequence(context, "folder3", "boost", lastBoostTime);
        CategoryStore2.saveStep(context, "folder3", showCount);

        int now_day = getYearDay();
        if (now_day == lastDay) {
            // A second view on the same day adds to the tally; the first view on a new day
            // restarts it at 1.
            dayCount++;
        } else {
            lastDay = now_day;
            dayCount = 1;
        }

        CategoryStore2.saveLastValue(context, "folder3", lastDay);
        CategoryStore2.saveLastCount(context, "folder3", dayCount);
    }

    private int getYearDay() {
        Time now = new Time();
        now.setToNow();
        return now.yearDay;
    }
}
