/*
 * Album with one header item whose cover, along with the album's name and description, comes from
 * a native ad. load makes one request; success fills the header and redraws the adapter, and
 * failure drops the loader. Once loaded, attachViews and pauseLoader register and unregister views
 * with the ad, getSubtitle returns its call to action, and the AdUtil type checks decide which ad
 * object getCodData and getCobData cast and return. onBind destroys any loader still held.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class WallpaperSlideAlbum extends WallpaperAlbum {
    NativeAd loader;
    private boolean loading = false;
    boolean loaded = false;
    boolean failed = false;
    WallpaperItem2 headerItem;
    BaseAdapter adapter;

    public WallpaperSlideAlbum(Context context, BaseAdapter adapter) {
        // Built from an empty JSON object; the parsed item list is then replaced by a list holding
        // only headerItem, which shares the same raw JSON.
        super(new JSONObject());
        this.items = new ArrayList();
        this.headerItem = new WallpaperItem2(this.rawJson);
        this.items.add(this.headerItem);
        this.adapter = adapter;
    }

    public void load(Context context, boolean force) {
        // Only the first call starts a request; later ones return at once, whether it succeeded or
        // failed.
        if (!isLoaded() && !this.loading) {
            this.loading = true;
            this.loader = AdUtil.createAd(context, "wallpaper2");
            this.loader.setListener(new NativeAdListener() {
                @Override
                public void onAdLoadFailed(NativeAd nativeAd, String str) {
                    // Clearing the loader after a failure makes attachViews and pauseLoader do
                    // nothing and getSubtitle return an empty string.
                    loader = null;
                    failed = true;
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    headerItem.coverUrl = nativeAd.getCoverUrl();
                    name = nativeAd.getTitle() != null ? nativeAd.getTitle().toString() : "";
                    desc = nativeAd.getSummary() != null ? nativeAd.getSummary().toString() : "";
                    loaded = true;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onAdClicked(NativeAd nativeAd) {
                }

                @Override
                public void onAdDataLoaded(NativeAd nativeAd) {
                }
            });
            this.loader.startLoad();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public int getTintColor(Context context) {
        return -8947849;
    }

    @Override
    public String getDisplayDate(Context context) {
        return context.getString(R.string.a1l);
    }

    public void attachViews(View parent, List<View> views) {
        // Registration needs both a loaded ad and a live loader; otherwise nothing happens.
        if (isLoaded() && this.loader != null) {
            this.loader.registerView(parent, views);
        }
    }

    public void pauseLoader() {
        if (isLoaded() && this.loader != null) {
            this.loader.unregisterView();
        }
    }

    public CharSequence getSubtitle() {
        // Empty until the ad has loaded.
        return (!isLoaded() || this.loader == null) ? "" : this.loader.getCallToAction();
    }

    public boolean isFailed() {
        return this.failed;
    }

    public boolean hasLoader() {
        return AdUtil.hasAd(this.loader);
    }

    public boolean isLoaderPlaying() {
        return AdUtil.isInteractionAd(this.loader);
    }

    public boolean isLoaderReady() {
        return AdUtil.isCardAd(this.loader);
    }

    public GgAdInteraction getCodData() {
        // Each getter casts the ad object only when the matching AdUtil check passes, and returns
        // null otherwise.
        return isLoaderPlaying() ? (GgAdInteraction) this.loader.getAdObject() : null;
    }

    public CardFuture getCobData() {
        return isLoaderReady() ? (CardFuture) this.loader.getAdObject() : null;
    }

    @Override
    public void onBind() {
        super.onBind();
        if (this.loader != null) {
            // Errors from destroy are ignored, and the field is not cleared.
            try {
                this.loader.destroy();
            } catch (Throwable ignored) {
            }
        }
    }
}
