/*
 * A theme-list entry, built from empty JSON, that shows an ad instead of a theme. loadAd starts
 * one load through AdUtil, using a slot key chosen by orientation. AdLoadListener then fills this
 * object's fields, sets loaded or failed and refreshes the adapter given here. The view, title and
 * ad-object accessors act only once loaded is set and the loader is still held; release destroys
 * the loader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class AdThemeInfo extends ThemeInfo {
    BaseAdapter adapter;
    /**
     * Set by loadAd; AdLoadListener sets it to null when the load fails, which is why each
     * accessor checks it as well as loaded.
     */
    NativeAd adLoader;
    boolean failed = false;
    private final String key;
    boolean loaded = false;
    /**
     * Private and only ever set to true, so loadAd starts at most one load per instance.
     */
    private boolean loading = false;
    float rating;

    public AdThemeInfo(Context context, BaseAdapter adapter, boolean isHorizontal) {
        super(new JSONObject());
        this.adapter = adapter;
        this.key = isHorizontal ? "theme3" : "theme2";
    }

    /**
     * Starts a load only when no ad is loaded and none has been started; the listener is attached
     * before startLoad so it is in place before the load can report.
     */
    public void loadAd(Context context, boolean forceRefresh) {
        if (!isAdLoaded() && !this.loading) {
            this.loading = true;
            this.adLoader = AdUtil.createAd(context, this.key);
            this.adLoader.setListener(new AdLoadListener(this));
            this.adLoader.startLoad();
        }
    }

    public boolean isAdLoaded() {
        return this.loaded;
    }

    public void registerView(View view, List<View> clickViews) {
        if (isAdLoaded() && this.adLoader != null) {
            this.adLoader.registerView(view, clickViews);
        }
    }

    public void unregisterView() {
        if (isAdLoaded() && this.adLoader != null) {
            this.adLoader.unregisterView();
        }
    }

    public String getButtonText(Context context) {
        return context.getString(R.string.a1l);
    }

    @Override
    public int getDefaultType() {
        return -4934476;
    }

    @Override
    public int getThemeColor(Context context) {
        return -8947849;
    }

    public CharSequence getAdTitle() {
        if (isAdLoaded() && this.adLoader != null) {
            // Returns the ad's call-to-action text rather than its title, and an empty string
            // until loaded.
            return this.adLoader.getCallToAction();
        }
        return "";
    }

    public float getRating() {
        return this.rating;
    }

    public boolean isFailed() {
        return this.failed;
    }

    public boolean hasNativeAd() {
        return AdUtil.isNativeAd(this.adLoader);
    }

    public boolean hasBannerAd() {
        return AdUtil.isBannerAd(this.adLoader);
    }

    public boolean hasVideoAd() {
        return AdUtil.isVideoAd(this.adLoader);
    }

    public GgAdInteraction getBannerAd() {
        // The cast follows the ad-type check through AdUtil; any other ad type gives null.
        return hasBannerAd() ? (GgAdInteraction) this.adLoader.getAdObject() : null;
    }

    public CardFuture getNativeAd() {
        return hasVideoAd() ? (CardFuture) this.adLoader.getAdObject() : null;
    }

    @Override
    public void release() {
        super.release();
        // Errors from destroy are swallowed so that releasing a list item cannot throw.
        if (this.adLoader != null) {
            try {
                this.adLoader.destroy();
            } catch (Throwable th) {
            }
        }
    }
}
