/*
 * Binds a WallpaperItem2 into a staggered-grid tile. It sizes the image by the item's aspect
 * ratio, tags the view with the item and routes clicks to the list fragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineClassificationListItem;

import java.util.Map;

class WallpaperOnlineViewHolder extends BaseViewHolder<WallpaperItem2> {

	final WallpaperOnlineListFragment fragment;

	public WallpaperOnlineViewHolder(WallpaperOnlineListFragment fragment, View itemView) {
		super(itemView);
		this.fragment = fragment;
	}

	@Override
	public void bindItem(WallpaperItem2 item, Map<String, Bitmap> covers, int position) {
		WallpaperOnlineClassificationListItem view = (WallpaperOnlineClassificationListItem) itemView;
		if (item.imgWidth != 0) {
			// Height over width is clamped to the range 1 to 16/9. For example, 400x1000 gives
			// 2.5, clamped to 1.78; 1000x500 gives 0.5, raised to 1. A zero width skips the
			// division and uses 1.
			float ratio = Math.min(item.imgHeight * 1f / item.imgWidth, 16 / 9f);
			ratio = Math.max(1, ratio);
			view.setImageRatio(ratio);
		} else {
			view.setImageRatio(1);
		}
		view.bindItem(position, covers, item);
		view.setTag(item);
		view.setOnClickListener(fragment);
	}

	@Override
	public void setItemImage(String field, Bitmap bitmap) {
		WallpaperOnlineClassificationListItem view = (WallpaperOnlineClassificationListItem) itemView;
		view.setImage(field, bitmap);
	}

}
