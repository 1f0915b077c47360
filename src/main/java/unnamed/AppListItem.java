/*
 * One row of the app list, holding the package, label, lock state and source AppInfo. setChecked
 * flags rows whose state was changed with markApply, so the fragment pushes only those rows to the
 * lock service.
 */
package unnamed;

import android.graphics.Bitmap;

import com.norbelor.launcher.features.privacyace.service.AppInfo;

// 列表条目
class AppListItem implements PlazaItemSource {
	public String packageName;
	public String label;
	public boolean checked;
	AppInfo appInfo;

	final AppListFragment owner;

	public boolean needsApply;

	AppListItem(AppListFragment fragment) {
		this.owner = fragment;

		this.needsApply = false;
	}

	public void setChecked(boolean value, boolean markApply) {
		if (value != this.checked) {
			this.checked = value;
			if (markApply)
				this.needsApply = true;
		}
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public Bitmap getPreviewBitmap() {
		return null;
	}

	@Override
	public Bitmap getThumbnailBitmap() {
		return null;
	}

	@Override
	public void onSelected() {
	}

}
