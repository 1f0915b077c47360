/*
 * Holder for one plaza cell. bind makes the view visible, sends its clicks to the fragment and
 * passes it the item and the images already loaded. Images that load later go to the same view by
 * key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlinePlazaItem;

import java.util.Map;

class WallpaperPlazaItemHolder extends ImageItemHolder<WallpaperItem2> {

    final WallpaperPlazaFragment owner;

    public WallpaperPlazaItemHolder(WallpaperPlazaFragment owner, View view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void bind(WallpaperItem2 item, Map<String, Bitmap> dataMap, int position) {
        // itemView must be a WallpaperOnlinePlazaItem, otherwise the cast throws
        // ClassCastException.
        WallpaperOnlinePlazaItem plazaItem = (WallpaperOnlinePlazaItem) itemView;
        plazaItem.setVisibility(View.VISIBLE);
        // WallpaperPlazaFragment.onClick needs a WallpaperItem2 tag on the view to open a preview,
        // and this method does not set one itself.
        plazaItem.setOnClickListener(owner);
        plazaItem.bind(item, true, dataMap);
        plazaItem.setAttributeLevel(0);
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap) {
        WallpaperOnlinePlazaItem item = (WallpaperOnlinePlazaItem) itemView;
        item.setImage(key, bitmap);
    }
}
