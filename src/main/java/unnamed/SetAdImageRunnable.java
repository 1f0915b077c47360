/*
 * Runs on the popup's handler with a loaded cover bitmap: it shows the bitmap center-cropped in
 * the ad image, then releases the loader kept in PopupState.adData.
 */
package unnamed;

import android.widget.ImageView;

class SetAdImageRunnable implements Runnable {
	final BaseItem2 item;
	final AdImageListener owner;
	
	SetAdImageRunnable(AdImageListener parent, BaseItem2 item) {
		owner = parent;
		this.item = item;
	}

	@Override
	public void run() {
		owner.owner.owner.loader.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		owner.owner.owner.loader.adImage.setImageBitmap(item.bitmap);
		ImageLoaders.releaseLoader(owner.owner.owner.loader.state.adData);
	}
}
