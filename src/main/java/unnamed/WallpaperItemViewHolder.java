/*
 * Binds a WallpaperItem2 to a row whose view is a WallpaperOnlinePlazaItem, using the owning
 * fragment as click handler and passing its showLoadMore flag. Images arrive per slot key, either
 * as a map at bind time or one at a time through setImage. Only the click listener is attached
 * here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlinePlazaItem;

import java.util.Map;

class WallpaperItemViewHolder extends BaseViewHolder<WallpaperItem2> {

    final OnlineWallpaperListFragment fragment;

    public WallpaperItemViewHolder(OnlineWallpaperListFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void bind(WallpaperItem2 data, Map<String, Bitmap> images, int position) {
        WallpaperOnlinePlazaItem item = (WallpaperOnlinePlazaItem) itemView;
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(fragment);
        item.bind(data, fragment.showLoadMore(), images);
    }

    @Override
    public void setImage(String key, Bitmap bitmap) {
        ((WallpaperOnlinePlazaItem) itemView).setImage(key, bitmap);
    }

}
