/*
 * Base for scene-specific lucky ad controllers that gate, load, hand out and show one native ad
 * held in the ad field. show asks needsLoad whether to start a load through the subclass's
 * AdLoader, and LuckyAdListener then stores the loaded ad and calls the ShowListener. Gating
 * checks per-scene values in CategoryStore2 against ConfigManager limits: the day of the last
 * show, the shows that day and the last show time. recordShow writes those values. The subclass's
 * rewarded flag is true while a load is in flight.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Time;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LuckyAdController {
    public static final String ICON_DIR = StoragePaths.getLaunchTestPath("lucky") + "/icons/";

    public abstract String getSceneName();
    protected abstract String getAdPlacement();
    protected abstract AdLoader getAdLoader();
    protected abstract boolean isRewarded();
    protected abstract void setRewarded(boolean rewarded);

    /** Told when a loaded ad is ready to show. */
    public interface ShowListener {
        void onAdReady(NativeAd ad);
    }

    /** Told when the shown ad is dismissed. */
    public interface DismissListener {
        void onDismiss();
    }

    Bitmap bitmap;
    NativeAd ad;
    boolean released;
    DismissListener dismissListener;
    ShowListener showListener;
    /**
     * Shared by every controller; set when an icon task starts and cleared by that task, so only
     * one runs at a time.
     */
    static boolean iconsLoading = false;
    List<String> iconPaths = new ArrayList<>();

    private NativeAdListener adCallback = new LuckyAdListener(this);

    /**
     * Maps 0, 1 and 2 to the charge, lock and folder controllers; any other type returns null.
     */
    public static LuckyAdController createByType(int type) {
        switch (type) {
            case 0: return new LuckyChargeController();
            case 1: return new LuckyLockController();
            case 2: return new LuckyFolderAd();
            default: return null;
        }
    }

    @SuppressWarnings("unchecked")
    public void preloadIcons(Context context) {
        if (iconsLoading) {
            return;
        }
        String config = CommonConfigManager.getLocalConfig(context);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        List icons = new ArrayList();
        try {
            JSONObject o = new JSONObject(config);
            // A missing lucky object or icons array throws and is caught below, skipping the
            // preload.
            JSONArray iconss = o.getJSONObject("lucky").optJSONArray("icons");
            for (int i = 0; i < iconss.length(); i++) {
                icons.add(iconss.optJSONObject(i).optString("iconURL"));
            }
        } catch (Exception e) {
            return;
        }
        if (icons == null || icons.size() == 0) {
            return;
        }

        iconsLoading = true;
        new IconDownloadTask(this, icons).execute();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void recordShow() {
        if (ad == null || ad.isExpired()) {
            return;
        }
        // The count restarts on a new day: not shown today gives 0, which the next line raises to
        // 1.
        int count = isShownToday() ? CategoryStore2.getLastCount(App.getInstance(), getSceneName()) : 0;
        count++;
        CategoryStore2.saveLastCount(App.getInstance(), getSceneName(), count);
        CategoryStore2.saveLastValue(App.getInstance(), getSceneName(), getToday());
        // This timestamp is what isCooldownExpired measures from.
        CategoryStore2.saveSequence(App.getInstance(), getSceneName(), getAdPlacement(), System.currentTimeMillis());
    }

    public void show(ShowListener listener) {
        this.showListener = listener;
        // A load is already in flight, and its listener will report the ad.
        if (isRewarded()) {
            return;
        }
    	if (needsLoad()) {
            loadAd();
        } else if (ad != null && !ad.isExpired() && showListener != null) {
            showListener.onAdReady(ad);
        }
    }

    /**
     * Returns the held ad without clearing it, or null when offline or gated; an expired ad is
     * destroyed first and null is returned.
     */
    public NativeAd takeAd() {
        NativeAd result = null;
        if (!NetworkUtils3.isNetworkAvailable(App.getInstance())) return result;

        if (isUnavailable()) {
            return result;
        }
        if (ad != null && ad.isExpired()) {
            ad.destroy();
            ad = null;
        }

        return ad;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void showAd() {
        if (ad == null || ad.isExpired()) {
            return;
        }
        getAdLoader().show(ad);
        // Dropped after handing it to the loader, so the next show loads again.
        ad = null;
    }

    public void releaseAd() {
        if (ad != null && !ad.isDestroyed()) {
            ad.destroy();
            ad = null;
        }
    }

    public void release() {
        dismissListener = null;
        // LuckyAdListener shows any ad that finishes loading after this, instead of calling the
        // ShowListener.
        released = true;
        BitmapUtils.recycleBitmap(bitmap);
    }

    private boolean isShownToday() {
        return CategoryStore2.getLastValue(App.getInstance(), getSceneName()) == getToday();
    }

    private boolean isOverDailyLimit() {
        // True while today's stored count is below the configured daily limit, which defaults to
        // 2.
        return CategoryStore2.getLastCount(App.getInstance(), getSceneName()) < (int) ConfigManager.getAdConfig(App.getInstance()).getDailyLimit(getSceneName(), 2L);
    }

    private boolean isCooldownExpired() {
        long lastShownSeq = CategoryStore2.getSavedSequence(App.getInstance(), getSceneName(), getAdPlacement());
        long hourFrequency = ConfigManager.getAdConfig(App.getInstance()).getCooldownMillis(getSceneName(), 0L);
        if (hourFrequency <= 0) {
            // Non-positive config falls back to two hours; a last show 3 hours ago gives 10800000
            // > 7200000, so the cooldown has expired.
            hourFrequency = 7200000L;
        }
        return System.currentTimeMillis() - lastShownSeq > hourFrequency;
    }

    private boolean isWithinSchedule(Context context) {
        Time time = new Time();
        time.setToNow();
        // The hour is 0 to 23; the config call is given true as its default.
        return ConfigManager.getAdConfig(context).isAllowedAtHour(context, getSceneName(), time.hour, true);
    }

    protected boolean isUnavailable() {
        // Gated when shown today with the count at or past the limit (limit 2, count 2), while
        // still in cooldown, or outside the allowed hours.
        return isShownToday() && !isOverDailyLimit()
	    	|| !isCooldownExpired()
	    	|| !isWithinSchedule(App.getInstance());
    }

    private boolean needsLoad() {
        if (!NetworkUtils3.isNetworkAvailable(App.getInstance())) return false;

        if (isLoadBlocked()) return false;

        // Expired ads are destroyed so a fresh load replaces them; a live ad means no load is
        // needed.
        if (ad != null && ad.isExpired()) {
            ad.destroy();
            ad = null;
        }

        if (ad != null) return false;

        return true;
    }

    protected boolean isLoadBlocked() {
        return isShownToday() && !isOverDailyLimit()
	    	|| !isCooldownExpired()
	    	|| !isWithinSchedule(App.getInstance());
    }

    private void loadAd() {
        // Marks a load in flight; LuckyAdListener clears it on load or failure.
        setRewarded(true);
        getAdLoader().loadAd(adCallback);
    }

    private int getToday() {
    	final Time time = new Time();
		time.setToNow();
		// Day of year, 0 to 365, which isShownToday compares with the stored last value.
		return time.yearDay;
    }
}
