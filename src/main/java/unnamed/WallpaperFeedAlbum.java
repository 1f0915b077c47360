/*
 * ImageAlbum whose title, summary and header cover come from a native ad rather than JSON. load
 * starts one ad request; on success the ad data is copied into headerItem and the album and the
 * adapter is told to redraw, and onBind destroys any loader still held. headerItem and adapter are
 * read only in the success callback, so they must be set before the ad loads.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class WallpaperFeedAlbum extends ImageAlbum {
    BaseAdapter adapter;
    NativeAd loader;
    private boolean loading;
    boolean loaded;
    boolean failed;
    WallpaperItem2 headerItem;

    public void load(Context context, boolean force) {
        // Once a request has started, later calls return at once, whether it succeeded or failed.
        if (!isLoaded() && !this.loading) {
            this.loading = true;
            this.loader = AdUtil.createAd(context, "wallpaper_feed");
            this.loader.setListener(new NativeAdListener() {
                @Override
                public void onAdLoadFailed(NativeAd nativeAd, String str) {
                    // A failed request drops the loader, so onBind has nothing to destroy.
                    WallpaperFeedAlbum.this.loader = null;
                    failed = true;
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    headerItem.coverUrl = nativeAd.getCoverUrl();
                    // A null title or summary becomes an empty string.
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
    public String getDisplayDate(Context context) {
        return context.getString(R.string.a1l);
    }

    @Override
    public int getTintColor(Context context) {
        return -8947849;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Errors from destroy are ignored, and the field is left set.
        if (this.loader != null) {
            try {
                this.loader.destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    protected WallpaperFeedAlbum() {
        super(null);
    }
}
