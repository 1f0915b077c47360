/*
 * Binds an ad entry into a list row that is in ad mode, passing bind, image and clear calls to the
 * row's own ad item holder. Only column 0 does any work, so a row made of three ad entries is
 * drawn once. The row's tag holds the ad while it is shown and is set to null when the row is
 * hidden or cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineLatestOverviewRow;

import java.util.Map;

class AdRowHolder implements ViewHolder<ThemeInfo> {
    public ThemeOnlineLatestOverviewRow rowView;
    public ThemeOnlineAdHolder adItemHolder;
    final ThemeOnlineFragment fragment;

    public AdRowHolder(ThemeOnlineFragment fragment, View view) {
        this.fragment = fragment;
        this.rowView = (ThemeOnlineLatestOverviewRow) view;
        this.adItemHolder = this.rowView.scrollHelper;
    }

    @Override
    public void bindItem(int rows, int columns, Map<String, Bitmap> bitmapMap, ThemeInfo item) {
        if (columns <= 0) {
            // The flat position is row * 3 + column, so row 4 at column 0 gives 12.
            this.adItemHolder.bindItem(((rows * 3) + columns), bitmapMap,
                item);
            this.rowView.setTag(item);
            this.rowView.setVisibility(View.VISIBLE);
            this.rowView.setOnClickListener(null);
            AdThemeInfo adItem = (AdThemeInfo) item;
            if (adItem.isAdLoaded()) {
                // The fragment keeps the native flag of the first loaded ad it sees, and applyPage
                // passes that flag to loadAd for ads on later pages.
                if (this.fragment.pendingAdFlag == null) {
                    this.fragment.pendingAdFlag = adItem.hasNativeAd();
                }
                this.rowView.setVisibility(View.VISIBLE);
            } else if (adItem.isFailed()) {
                this.rowView.setVisibility(View.GONE);
                this.rowView.setTag(null);
            } else {
                this.rowView.setVisibility(View.GONE);
                this.rowView.setTag(null);
            }
        }
    }

    @Override
    public void setItemImage(int row, int col, String key, Bitmap bitmap) {
        if (col <= 0) {
            this.adItemHolder.setImageForKey(row * 3 + col, key, bitmap);
        }
    }

    @Override
    public void clearItem(int row, int col) {
        if (col <= 0) {
            // This relies on the tag set in bindItem, which is null when the ad row was hidden.
            AdThemeInfo adItem = (AdThemeInfo) this.rowView.getTag();
            this.adItemHolder.unbindItem(adItem);
            this.adItemHolder.clearAndHide(row * 3 + col);
            this.rowView.setTag(null);
            this.rowView.setOnClickListener(null);
        }
    }
}
