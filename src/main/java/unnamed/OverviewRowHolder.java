/*
 * Binds a single WallpaperOnlineOverviewRow view to a WallpaperAlbum, with special handling for
 * the slide album the overview fragment appends to each page. With one column, every position
 * works out to row1*1+column, which is just the row number.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineOverviewRow;

import java.util.Map;

class OverviewRowHolder implements ItemHolder<WallpaperAlbum> {
    public WallpaperOnlineOverviewRow row;
    final WallpaperOverviewFragment owner;

    public OverviewRowHolder(WallpaperOverviewFragment fragment, View view) {
        owner = fragment;
        row = (WallpaperOnlineOverviewRow) view;
    }

    @Override
    public void bindItem(int row1, int column, Map<String, Bitmap> icons, WallpaperAlbum album) {
        row.bind(row1 * 1 + column, false, icons, album);
        row.setTag(album);
        row.setVisibility(View.VISIBLE);
        if (album instanceof WallpaperSlideAlbum) {
            WallpaperSlideAlbum sa = (WallpaperSlideAlbum) album;
            // While the slide album is not loaded, the row is hidden and untagged so clicks and clearItem treat
            // it as empty.
            if (sa.isLoaded()) {
                if (owner.allLoaded == null) {
                    // The first loaded slide album seeds the fragment's allLoaded flag, which
                    // later pages pass to their own slide album's load call.
                    owner.allLoaded = sa.hasLoader();
                }
                row.setVisibility(View.VISIBLE);
            } else {
                if (sa.isFailed()) {
                    row.setVisibility(View.GONE);
                    row.setTag(null);
                } else {
                    row.setVisibility(View.GONE);
                    row.setTag(null);
                }
            }
        } else {
            row.setVisibility(View.VISIBLE);
            // Only non-slide albums get the fragment as click listener; a slide album row keeps
            // whatever listener it already had until clearItem removes it.
            row.setOnClickListener(owner);
        }
    }

    @Override
    public void setImage(int row1, int column, String url, Bitmap bmp) {
        row.setImage(row1 * 1 + column, url, bmp);
    }

    @Override
    public void clearItem(int row1, int column) {
        Object tag = row.getTag();
        // A slide album row is unbound from its album before clearing; a slide album that was not
        // loaded already lost its tag in bindItem and is skipped here.
        if (tag instanceof WallpaperSlideAlbum) {
            WallpaperSlideAlbum sa = (WallpaperSlideAlbum) tag;
            row.unbind(sa);
        }
        row.clear(row1 * 1 + column);
        row.setTag(null);
        row.setOnClickListener(null);
    }
}
