/*
 * Binds one WallpaperBanner into a classification overview row. The "code" cover bitmap is shown
 * only when BitmapUtils reports it usable; otherwise a null bitmap is passed. The banner becomes
 * the view's tag, and the fragment handles clicks. recycle clears the tag and listener, so a
 * reused view carries no stale banner.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineClassificationOverviewItem;

import java.util.Map;

class ClassificationOverviewHolder implements ItemHolder<WallpaperBanner> {

	public WallpaperOnlineClassificationOverviewItem itemView;
	final WallpaperClassificationFragment fragment;

	public ClassificationOverviewHolder(WallpaperClassificationFragment fragment, View itemView) {
		this.fragment = fragment;
		this.itemView = (WallpaperOnlineClassificationOverviewItem) itemView;
	}

	@Override
	public void bindData(int offsetX, int offsetY, Map<String, Bitmap> covers, WallpaperBanner cell) {
		Bitmap cover = covers == null ? null
				: (BitmapUtils.isBitmapUsable(covers.get("code")) ? covers.get("code") : null);
		// The two offsets are summed into one index; recycle passes the same sum to hideImage.
		itemView.bindItem(offsetX + offsetY, cover, cell);
		itemView.setTag(cell);
		itemView.setOnClickListener(fragment);
	}

	@Override
	public void setImage(int offsetX, int offsetY, String field, Bitmap bitmap) {
		itemView.setImageBitmap(bitmap);
	}

	@Override
	public void recycle(int offsetX, int offsetY) {
		itemView.hideImage(offsetX + offsetY);
		itemView.setTag(null);
		itemView.setOnClickListener(null);

	}

}
