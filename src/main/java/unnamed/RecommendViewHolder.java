/*
 * Binds one theme or ad entry to a single full-width recommend card. With one column, the position
 * passed to the view is just row + column. Regular themes are shown and send clicks to the
 * fragment. Ad entries get no click listener and stay visible only once their ad has loaded. The
 * first loaded ad also stores in the fragment's recommendFlag whether it has a native ad, and the
 * fragment passes that flag when it loads further ads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineRecommendOverviewItem;

import java.util.Map;

class RecommendViewHolder implements ItemHolder<ThemeInfo> {
    final ThemeRecommendFragment owner;

    public ThemeOnlineRecommendOverviewItem itemView;

    public RecommendViewHolder(ThemeRecommendFragment owner, View itemView) {
        this.owner = owner;
        this.itemView = (ThemeOnlineRecommendOverviewItem) itemView;
    }

    @Override
    public void bindItem(int row, int column, Map<String, Bitmap> bitmaps, ThemeInfo item) {
        itemView.bindItem(1 * row + column, bitmaps, item);
        itemView.setTag(item);
        itemView.setVisibility(View.VISIBLE);

        if (item instanceof AdThemeInfo) {
            itemView.setOnClickListener(null);

            AdThemeInfo adThemeInfo = (AdThemeInfo) item;
            if (adThemeInfo.isAdLoaded()) {
                // Only the first loaded ad sets the flag. Later ads find it non-null and leave it
                // alone.
                if (owner.recommendFlag == null)
                    owner.recommendFlag = adThemeInfo.hasNativeAd();
                itemView.setVisibility(View.VISIBLE);

            } else if (adThemeInfo.isFailed()) {
                itemView.setVisibility(View.GONE);
                itemView.setTag(null);
            } else {
                // An ad that is not yet loaded is hidden and untagged, so recycle will not call
                // releaseAd for it.
                itemView.setVisibility(View.GONE);
                itemView.setTag(null);
            }
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(owner);

        }
    }

    @Override
    public void bindImage(int row, int column, String url, Bitmap bitmap) {
        itemView.bindImage(1 * row + column, url, bitmap);
    }

    @Override
    public void recycle(int row, int column) {
        // The ad is released before the tag is cleared below, because the tag is this holder's
        // only reference to it.
        if (itemView.getTag() instanceof AdThemeInfo) {
            itemView.releaseAd((AdThemeInfo) itemView.getTag());
        }
        itemView.recycle(1 * row + column);
        itemView.setTag(null);
        itemView.setOnClickListener(null);
    }
}
