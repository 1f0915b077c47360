/*
 * Holder for one category cell. bind passes the position, the loaded images and the item to the
 * cell view, tags the view with the item and sends clicks to the fragment. Images that load later
 * update the same view by key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineClassificationListItem;

import java.util.Map;

class WallpaperClassificationHolder extends ImageItemHolder<WallpaperItem2> {

    final WallpaperClassificationFragment2 owner;

    public WallpaperClassificationHolder(WallpaperClassificationFragment2 owner, View view) {
        super(view);
        this.owner = owner;
    }

    @Override
    public void bind(WallpaperItem2 item, Map<String, Bitmap> dataMap, int position) {
        // itemView must be a WallpaperOnlineClassificationListItem, otherwise the cast throws
        // ClassCastException.
        WallpaperOnlineClassificationListItem classificationItem = (WallpaperOnlineClassificationListItem) itemView;
        classificationItem.bind(position, dataMap, item);
        // WallpaperClassificationFragment2.onClick reads this tag to find the tapped item, so it
        // must go on the same view that gets the listener.
        classificationItem.setTag(item);
        classificationItem.setOnClickListener(owner);
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap) {
        WallpaperOnlineClassificationListItem item = (WallpaperOnlineClassificationListItem) itemView;
        item.setImage(key, bitmap);
    }
}
