package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import org.json.JSONObject;

/**
 * An ad slot among the online themes: an entry of the theme list whose row shows a native ad once
 * one has loaded, and hides when none came. The list is redrawn when the answer arrives.
 */
public class RecommendItem extends ThemeItem {
    private final BaseAdapter adapter;
    private NativeAd ad;
    private boolean loaded;
    private boolean failed;

    public RecommendItem(Context context, BaseAdapter adapter, boolean withCover) {
        super(new JSONObject());
        this.adapter = adapter;
    }

    /**
     * Asks the theme list's ad placement for one ad, with a cover image when withCover.
     */
    public void loadAd(Context context, boolean withCover) {
        AdLoader loader = new AdLoader(context, "theme_list");
        loader.setOptions(withCover, true);
        ad = loader.load(new NativeAdListener() {
            public void onAdLoaded(NativeAd loadedAd) {
                ad = loadedAd;
                loaded = true;
                adapter.notifyDataSetChanged();
            }

            public void onAdLoadFailed(NativeAd failedAd, String err) {
                failed = true;
                adapter.notifyDataSetChanged();
            }

            public void onAdClicked(NativeAd clickedAd) {
            }

            public void onAdDataLoaded(NativeAd dataAd) {
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * Whether the loaded ad brought a cover image; the next slots ask for one only then.
     */
    public Boolean hasNativeAd() {
        return Boolean.valueOf(ad != null && !TextUtils.isEmpty(ad.getCoverUrl()));
    }
}
